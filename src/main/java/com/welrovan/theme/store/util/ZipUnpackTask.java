package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welrovan.theme.store.ThemeActions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded theme zip into its theme folder, then tells the store a theme was
 * installed. A zip that can't be read leaves neither the folder nor the zip behind.
 */
public final class ZipUnpackTask extends AsyncTask<Void, Void, Boolean> {
    private final String zipPath;
    private final String destDir;
    private final Context context;

    public ZipUnpackTask(String zipPath, String destDir, Context context) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (destDir == null) {
            return false;
        }
        File dest = new File(destDir);
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            boolean any = false;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                String destPath = dest.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("entry outside theme folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    copy(in, new FileOutputStream(out));
                    any = true;
                }
            }
            if (!any) {
                throw new IOException("not a theme zip: " + zipPath);
            }
            return true;
        } catch (IOException e) {
            LogUtil.logError(e);
            PreviewFiles.delete(destDir);
            PreviewFiles.delete(zipPath);
            return false;
        } finally {
            StreamUtils.close(in);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    @Override
    protected void onPostExecute(Boolean unpacked) {
        if (unpacked) {
            context.sendBroadcast(new Intent(ThemeActions.INSTALLED_THEME_ACTION));
        }
    }
}
