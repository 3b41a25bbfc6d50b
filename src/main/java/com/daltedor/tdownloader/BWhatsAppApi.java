/*
 * Reuses BRecyclerView's list with the folder fixed to WhatsApp/Media/.Statuses on external
 * storage; a tap copies the file into the download folder under its own name instead of opening
 * it.
 */
package com.daltedor.tdownloader;

import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The list of WhatsApp's status files; tapping one copies it into the download folder.
 */
public class BWhatsAppApi extends BRecyclerView {

    @Override
    File folder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    @Override
    void onFile(File file) {
        File target = new File(downloadFolder(this), file.getName());
        // mkdirs creates the download folder on first use; an existing file with the same name is
        // overwritten by FileOutputStream.
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks on the UI thread until read returns -1 or 0; both streams
            // close through try-with-resources.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            Toast.makeText(this, "Saved to " + target.getParent(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
