/*
 * Scans with the legacy Camera API: onResume opens the camera and sends its preview frames to
 * onPreviewFrame, onPause stops and releases it, and the first frame that decodes opens
 * QRCodeResultActivity with the text as the "result" extra and closes this screen.
 */
package com.solrolin.housekeeping.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrolin.housekeeping.R;

/**
 * Scans a QR code with the camera: each preview frame is decoded until one holds a code, which
 * QRCodeResultActivity then sends.
 */
public class QRCodeActivity extends Activity implements Camera.PreviewCallback {
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open gives the first back-facing camera; any failure here is printed and
			// leaves no preview.
			camera = Camera.open();
			camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared first so no frame arrives while the camera is being
			// released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// The frame's first width*height bytes are read as the luminance plane, which is how
			// the default NV21 preview format begins.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width,
							size.height, false))));
			Intent intent = new Intent(this, QRCodeResultActivity.class);
			intent.putExtra("result", result.getText());
			startActivity(intent);
			finish();
		} catch (Exception e) {
			// no code in this frame: wait for the next one
		}
	}
}
