package com.solrolin.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user take a photo or pick one from the gallery, then crops it square, saves it and
 * hands the file to a listener.
 */
public class ImageChooseUtil {
	/**
	 * Receives the saved JPEG's path and the ImageView that now shows it.
	 */
	public interface OnActivityResultListener {
		void resultComplete(String path, ImageView imageView);
	}

	/** Request codes; small enough for FragmentActivity. */
	private static final int CAMERA = 101, GALLERY = 102;
	private static final ImageChooseUtil instance = new ImageChooseUtil();
	private int titleColor, titleBg;
	/**
	 * showDialog sets activity and photo, and onActivityResult reads them, so showDialog must run
	 * first on this shared instance. A later chooser replaces both.
	 */
	private Activity activity;
	private File photo;

	public static ImageChooseUtil getInstance() {
		return instance;
	}

	public void setTitleColor(int colorRes) {
		titleColor = colorRes;
	}

	public void setTitleBg(int colorRes) {
		titleBg = colorRes;
	}

	public void showDialog(final Activity a) {
		activity = a;
		TextView title = new TextView(a);
		title.setText("选择头像");
		title.setPadding(30, 30, 30, 30);
		if (titleColor != 0)
			title.setTextColor(a.getResources().getColor(titleColor));
		if (titleBg != 0)
			title.setBackgroundColor(a.getResources().getColor(titleBg));
		new AlertDialog.Builder(a).setCustomTitle(title)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The camera always writes to this one file. It is deleted first so
							// that a cancelled capture leaves no file, and the exists check below
							// does not read an older photo.
							photo = new File(a.getExternalCacheDir(), "photo.jpg");
							photo.delete();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
							a.startActivityForResult(intent, CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							a.startActivityForResult(intent, GALLERY);
						}
					}
				}).show();
	}

	/**
	 * Reads the photo taken or picked, crops it to its centre square when crop is set, saves it
	 * as a JPEG of the given quality, shows it round in target and calls the listener with the
	 * file. A cancelled capture leaves no photo, so nothing is read.
	 */
	public void onActivityResult(int requestCode, Intent data, boolean crop, ImageView target,
			int quality, OnActivityResultListener l) {
		Bitmap bitmap = null;
		try {
			// Any other request code leaves bitmap null and returns without calling the listener.
			if (requestCode == CAMERA && photo != null && photo.exists()) {
				bitmap = BitmapFactory.decodeFile(photo.getPath());
			} else if (requestCode == GALLERY && data != null && data.getData() != null) {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			if (bitmap == null)
				return;
			if (crop) {
				// Centre square example: 800x600 gives side 600, x offset (800-600)/2 = 100, y
				// offset 0.
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
						(bitmap.getHeight() - side) / 2, side, side);
			}
			// Every result overwrites the same avatar.jpg in the internal cache, so the listener
			// always gets the same path.
			File file = new File(activity.getCacheDir(), "avatar.jpg");
			FileOutputStream out = new FileOutputStream(file);
			// quality is Bitmap.compress's 0 to 100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			target.setImageBitmap(makeRoundCorner(bitmap));
			l.resultComplete(file.getPath(), target);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A round copy of the bitmap, cut from its centre. */
	public static Bitmap makeRoundCorner(Bitmap bitmap) {
		// 800x600 gives a 600 square, and the circle has radius 300 at its centre.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was drawn, so the circle must be drawn
		// before the mode is set.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Negative offsets centre a wider bitmap: (600-800)/2 = -100 shifts it 100 to the left.
		canvas.drawBitmap(bitmap, (side - bitmap.getWidth()) / 2f,
				(side - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}
