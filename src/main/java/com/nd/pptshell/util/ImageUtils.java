package com.nd.pptshell.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling, rotating and saving.
 */
public class ImageUtils {

	/** Longest side, in pixels, of the thumbnails made by getSmallImage. */
	private static final int SMALL_IMAGE_WIDTH = 480;
	private static final int SMALL_IMAGE_HEIGHT = 800;

	/** The largest power of two that keeps the decoded size at or above reqWidth x reqHeight. */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		int width = options.outWidth;
		int height = options.outHeight;
		while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** Decodes the file no larger than needed for width x height. */
	public static Bitmap getBitmapBySize(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Decodes the encoded image no larger than needed for width x height. */
	public static Bitmap getBitmapBySize(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** The rotation recorded in the image's EXIF data: 0, 90, 180 or 270. */
	public static int getBitmapDegress(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static int readPictureDegree(String path) {
		return getBitmapDegress(path);
	}

	/** Rotates clockwise by degree; the source is recycled when a new bitmap is made. */
	public static Bitmap rotateBitmapByDegress(Bitmap bitmap, int degree) {
		return rotateBitmapByDegress(bitmap, degree, true);
	}

	public static Bitmap rotateBitmapByDegress(Bitmap bitmap, int degree, boolean recycleSource) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (recycleSource && rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/** Decodes the file and turns it upright by degree. */
	public static Bitmap rotateBitmapByDegress(String path, int degree) {
		return rotateBitmapByDegress(BitmapFactory.decodeFile(path), degree);
	}

	/** Decodes the file at about the screen size, turned upright after its EXIF rotation. */
	public static Bitmap getAdapterScreenBitmap(Context context, String path) {
		Bitmap bitmap = getBitmapBySize(path, DeviceUtil.getWidth(context), DeviceUtil.getHeight(context));
		return rotateBitmapByDegress(bitmap, getBitmapDegress(path));
	}

	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/** Decodes the image behind the uri, scaled so that its width is at most width. */
	public static Bitmap getPointScaleBitmapForUri(Context context, Uri uri, int width) throws IOException {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			closeQuietly(in);
			int sample = 1;
			while (width > 0 && options.outWidth / (sample * 2) >= width) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap != null && width > 0 && bitmap.getWidth() > width) {
				int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
				if (scaled != bitmap) {
					bitmap.recycle();
				}
				bitmap = scaled;
			}
			return bitmap;
		} finally {
			closeQuietly(in);
		}
	}

	/** Cuts a width x height piece out of the middle of the bitmap. */
	public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
		width = Math.min(width, bitmap.getWidth());
		height = Math.min(height, bitmap.getHeight());
		int x = (bitmap.getWidth() - width) / 2;
		int y = (bitmap.getHeight() - height) / 2;
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	/** Saves the bitmap as JPEG, or PNG for a ".png" path. */
	public static boolean bitmapToFile(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean ok = bitmap.compress(format, 90, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Writes an upright copy of the picture, at most 480x800, into the cache directory and
	 * returns its path; the original path when it cannot be decoded.
	 */
	public static String getSmallImage(String path) {
		Bitmap bitmap = getBitmapBySize(path, SMALL_IMAGE_WIDTH, SMALL_IMAGE_HEIGHT);
		if (bitmap == null) {
			return path;
		}
		bitmap = rotateBitmapByDegress(bitmap, getBitmapDegress(path));
		float scale = Math.min((float) SMALL_IMAGE_WIDTH / bitmap.getWidth(), (float) SMALL_IMAGE_HEIGHT / bitmap.getHeight());
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		File small = new File(AppUtils.getAppContext().getCacheDir(),
				"small_" + FileUtils.getFileNameWithoutExtension(path) + ".jpg");
		boolean ok = bitmapToFile(bitmap, small.getAbsolutePath());
		bitmap.recycle();
		return ok ? small.getAbsolutePath() : path;
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
