/*
 * Serves files from the app's assets folder through content URIs, where the URI path without its
 * leading slash names the asset. openAssetFile and openTypedAssetFile return the asset's
 * descriptor. query reports its name, size and a fixed JPEG type, and the write operations change
 * nothing. onCreate must run before any of these, since it supplies the asset manager they share.
 * Open failures surface as FileNotFoundException carrying a localized message.
 */
package com.mivorio.dev518376.app490312;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assets;

	private static String buildErrorMessage(Uri uri) {
		// Formats the message with the URI through the application instance's resources, which
		// must exist whenever a file fails to open.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, whatever the asset holds.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// The asset manager used by every open and query.
		this.assets = getContext().getAssets();
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath();
		// Dropping the leading slash makes the path relative to the assets folder: /img/a.jpg
		// becomes img/a.jpg.
		String fileName = path.substring(1);
		if (fileName == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try {
			// openFd throws an IOException for assets stored compressed in the package; any
			// IOException is rethrown as FileNotFoundException, as the provider contract requires.
			return this.assets.openFd(fileName);
		} catch (IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath();
		String fileName = path.substring(1);
		if (fileName == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try {
			return this.assets.openFd(fileName);
		} catch (IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Stays 0 when the asset can't be opened or is empty, which drops the _size column below.
		long fileSize = 0;

		String path = uri.getPath();
		String fileName = path.substring(1);
		if (fileName != null) {
			try {
				// Opened only to read its length, then closed; failures while closing are ignored.
				AssetFileDescriptor afd = this.assets.openFd(fileName);
				if (afd != null) {
					fileSize = afd.getLength();
					try {
						afd.close();
					} catch (IOException e) {
					}
				}
			} catch (IOException e2) {
			}
		}
		String[] columns = fileSize == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
		MatrixCursor cursor = new MatrixCursor(columns);
		Object[] row;
		if (fileSize == 0) {
			// _data gets the last path segment, such as a.jpg, not a filesystem path.
			row = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
		} else {
			row = new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()};
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
