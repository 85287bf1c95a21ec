// Stand-in for uCrop's UCropActivity: shows the image with crop/cancel buttons; crop cuts the largest centred rectangle of the asked aspect ratio and writes it as JPEG.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
	public static final int NONE = 0;
	public static final int SCALE = 1;
	public static final int ROTATE = 2;
	public static final int ALL = 3;

	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String title = intent.getStringExtra(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR);
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		try (InputStream in = getContentResolver().openInputStream((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
			mBitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			fail(e);
			return;
		}
		if (mBitmap == null) {
			fail(new IllegalArgumentException("cannot decode the input image"));
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button crop = new Button(this);
		crop.setText(android.R.string.ok);
		crop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropAndSaveImage();
			}
		});
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		ImageView image = new ImageView(this);
		image.setImageBitmap(mBitmap);
		root.addView(cancel);
		root.addView(crop);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	protected void cropAndSaveImage() {
		Intent intent = getIntent();
		float ax = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
		float ay = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();
		if (ax > 0 && ay > 0) {
			if (w * ay > h * ax) {
				w = Math.round(h * ax / ay);
			} else {
				h = Math.round(w * ay / ax);
			}
		}
		Bitmap out = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - w) / 2, (mBitmap.getHeight() - h) / 2, w, h);
		Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
		try (OutputStream os = getContentResolver().openOutputStream(output)) {
			out.compress(Bitmap.CompressFormat.JPEG, 90, os);
		} catch (Exception e) {
			fail(e);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
				.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, w).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, h));
		finish();
	}

	private void fail(Throwable t) {
		setResult(UCrop.RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", t));
		finish();
	}
}
