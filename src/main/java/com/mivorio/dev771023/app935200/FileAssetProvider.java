/*
 * A read-only content provider that serves files bundled in the app's assets. The URI path, minus
 * its leading slash, names the asset. openAssetFile and openTypedAssetFile open that asset through
 * the AssetManager captured in onCreate, and query returns a one-row cursor with the name, the
 * size when known, the MIME type and the data column. Every file is reported as image/jpeg, and
 * insert, delete, update and openFile change or return nothing. Failed opens surface as
 * FileNotFoundException with a localized message.
 */
package com.mivorio.dev771023.app935200;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
  /**
   * Set in onCreate, and every open and query reads it, so none of them can work before onCreate
   * runs.
   */
  private AssetManager assets;

  private static String buildErrorMessage(Uri uri)
  {
    // The text comes from the app's string resource with the URI formatted into it, and it is used
    // both for an empty path and for a failed open.
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public int delete(Uri argUri, String where, String[] whereArgs)
  {
    return 0;
  }

  @Override
  public String getType(Uri argUri)
  {
    // The type is fixed whatever the URI is, and it matches the MIME column that query reports.
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri argUri, ContentValues values)
  {
    return null;
  }

  @Override
  public boolean onCreate()
  {
    assets = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(
      Uri uri,
      String mode)
      throws FileNotFoundException
  {
    // NOTE: the first character in the path will be /, this breaks the asset manager
    String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    // fileName is null only when the path is empty; a path such as "/cat.jpg" becomes "cat.jpg".
    if (fileName == null)
    {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
    try
    {
      // AssetManager.openFd only opens assets stored uncompressed in the package; a compressed
      // asset throws IOException and ends up below as FileNotFoundException.
      return assets.openFd(fileName);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(
      Uri uri,
      String mode)
  {
    // No descriptor is returned here, so reads go through the asset-file methods.
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(
      Uri uri,
      String mimeTypeFilter,
      Bundle opts)
      throws FileNotFoundException
  {
    // NOTE: the first character in the path will be /, this breaks the asset manager
    String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    // The path is handled the same way as in openAssetFile; the MIME filter and the options are
    // not consulted.
    if (fileName == null)
    {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
    try
    {
      return assets.openFd(fileName);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  @Override
  public Cursor query(
      Uri uri,
      String[] projection,
      String selection,
      String[] selectionArgs,
      String sortOrder)
  {
    // length stays 0 when the path is empty or the asset can't be opened, and that drops the size
    // column below.
    long length = 0L;
    String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    if (fileName != null)
    {
      AssetFileDescriptor afd = null;
      try
      {
        // The descriptor is opened only to read its length and is closed in finally so the handle
        // isn't kept open.
        afd = assets.openFd(fileName);
        if (afd != null)
        {
          length = afd.getLength();
        }
      }
      catch (IOException e)
      {
        // ignore
      }
      finally
      {
        if (afd != null)
        {
          try
          {
            afd.close();
          }
          catch (IOException e)
          {
            // ignore
          }
        }
      }
    }
    // A zero length leaves the size column out
    String[] cols = length != 0L ?
        new String[]{ OpenableColumns.DISPLAY_NAME,
                      OpenableColumns.SIZE,
                      MediaStore.MediaColumns.MIME_TYPE,
                      MediaStore.MediaColumns.DATA }
        : new String[]{ OpenableColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA };
    MatrixCursor cursor = new MatrixCursor(cols);
    // The values must follow the order of cols. For a path ending in cat.jpg with 2048 bytes, the
    // row is cat.jpg, 2048, image/jpeg, cat.jpg.
    cursor.addRow(length != 0L ?
                      new Object[]{ uri.getLastPathSegment(),
                                    length,
                                    "image/jpeg",
                                    uri.getLastPathSegment() }
                      : new Object[]{ uri.getLastPathSegment(),
                                      "image/jpeg",
                                      uri.getLastPathSegment() });
    return cursor;
  }

  @Override
  public int update(
      Uri argUri,
      ContentValues values,
      String where,
      String[] whereArgs)
  {
    // Nothing is writable, so update, like delete, reports zero rows changed.
    return 0;
  }
}
