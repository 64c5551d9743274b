/*
 * Data object that Gson fills by field name; most values come wrapped in W, and a favourite reply
 * carries its worker details one level down in NurseMemId.ClassInfo. The class and every nested
 * type are Serializable so the whole object can be written out, while the transient bitmap is
 * skipped both by that and by Gson.
 */
package com.solrolin.housekeeping.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A cleaner: the list, detail and favourite replies; wrapped values arrive as {"Value": ...}.
 */
@SuppressWarnings("serial")
public class Worker implements Serializable {
	private String EnCrypId;
	private String NurseMemEnCrypId;
	/**
	 * IsHaveCollects is a number with a setter, so the favourite flag can be changed in place
	 * after parsing.
	 */
	private int IsHaveCollects;
	/**
	 * ReviewCount, like the other plain ints, reads 0 when the reply lacks it.
	 */
	private int ReviewCount;
	private W Name;
	private W Age;
	private W Hometown;
	private W Amount;
	private W IDNumber;
	/** rating, such as "3.5" */
	private W Xj;
	private W IsRealName;
	private W Img;
	private NurseMemId NurseMemId;
	private transient Bitmap bitmap;

	public static class W implements Serializable {
		private String Value;

		public String getValue() {
			return Value;
		}
	}

	/** The favourite reply's worker details. */
	public static class NurseMemId implements Serializable {
		private ClassInfo ClassInfo;

		public ClassInfo getClassInfo() {
			return ClassInfo;
		}
	}

	public static class ClassInfo implements Serializable {
		/**
		 * The same four wrapped fields as the top level, under the favourite reply's nesting.
		 */
		private W Age;
		private W Hometown;
		private W Img;
		private W Xj;

		public W getAge() {
			return Age;
		}

		public W getHometown() {
			return Hometown;
		}

		public W getImg() {
			return Img;
		}

		public W getXj() {
			return Xj;
		}
	}

	public String getEnCrypId() {
		return EnCrypId;
	}

	public String getNurseMemEnCrypId() {
		return NurseMemEnCrypId;
	}

	public int getIsHaveCollects() {
		return IsHaveCollects;
	}

	public void setIsHaveCollects(int isHaveCollects) {
		IsHaveCollects = isHaveCollects;
	}

	public int getReviewCount() {
		return ReviewCount;
	}

	public W getName() {
		return Name;
	}

	public W getAge() {
		return Age;
	}

	public W getHometown() {
		return Hometown;
	}

	public W getAmount() {
		return Amount;
	}

	public W getIDNumber() {
		return IDNumber;
	}

	public W getXj() {
		return Xj;
	}

	public W getIsRealName() {
		return IsRealName;
	}

	public W getImg() {
		return Img;
	}

	public NurseMemId getNurseMemId() {
		return NurseMemId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
