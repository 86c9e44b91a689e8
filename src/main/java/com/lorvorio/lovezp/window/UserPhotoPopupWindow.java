/*
 * Activity offering three buttons: take a photo with the camera, pick one from the image gallery,
 * or cancel. Camera and gallery each start another activity for a result under their own request
 * code. onActivityResult closes this screen after any successful result and leaves it open
 * otherwise. For gallery picks it also resolves the returned content URI to a file path through
 * the media store.
 */
package com.lorvorio.lovezp.window;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.lorvorio.lovezp.R;

import java.io.File;

public class UserPhotoPopupWindow extends Activity implements View.OnClickListener {
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private Button btpai;
	private Button pttuku;
	private Button ptcancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_photo_window);
		findview();
	}

	public void findview() {
		btpai = (Button) findViewById(R.id.lupaizhaobt);
		pttuku = (Button) findViewById(R.id.luxiangcebt);
		ptcancle = (Button) findViewById(R.id.lucanclebt);
		btpai.setOnClickListener(this);
		pttuku.setOnClickListener(this);
		ptcancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btpai) {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String fileName = "image.jpg";
			// Every capture targets the same image.jpg at the root of external storage.
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), fileName));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
		if (v == pttuku) {
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
		}
		if (v == ptcancle) {
			finish();
		}
	}

	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the DATA column of the first row; the query must return at least one row, since
		// moveToFirst's result is not checked before getString.
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (default)
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than RESULT_OK, such as a cancel, skips finish() so the user can
		// choose again.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PICTURE:
				Uri originalUri = data.getData();

				data.getDataString();
				getAbsoluteImagePath(originalUri);
				break;
			default:
				break;
			}
			finish();
		}
	}
}
