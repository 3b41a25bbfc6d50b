/*
 * Lists the plain files of a folder, sorted, and opens a tapped one in a viewer chosen by its
 * extension. folder and onFile are the hooks BWhatsAppApi overrides to list another folder and
 * copy instead of open. files and the adapter's names are filled in the same order, so a click
 * position indexes both.
 */
package com.daltedor.tdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My videos: the files of the download folder. A video opens in BDPlayer, an image in BDImageView.
 */
public class BRecyclerView extends AppCompatActivity {

    final ArrayList<File> files = new ArrayList<>();

    /**
     * The download folder saved under pref_dir.
     */
    static File downloadFolder(Context context) {
        // Falls back to the foldername directory on external storage when pref_dir was never
        // saved; the File is not created here, so writers call mkdirs first.
        return new File(context.getSharedPreferences(context.getString(R.string.pref_appname), Context.MODE_PRIVATE).getString(context.getString(R.string.pref_dir),
                Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.foldername)));
    }

    File folder() {
        return downloadFolder(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        // listFiles returns null when the folder is missing or unreadable, handled below, and the
        // filter skips subfolders.
        File[] found = folder().listFiles(File::isFile);
        ArrayList<String> names = new ArrayList<>();
        if (found != null) {
            // File sorts by path, which amounts to sorting by name since all entries share one
            // folder.
            Arrays.sort(found);
            for (File f : found) {
                files.add(f);
                names.add(f.getName());
            }
        }
        if (files.isEmpty()) Toast.makeText(this, "No files in " + folder(), Toast.LENGTH_SHORT).show();
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> onFile(files.get(position)));
    }

    void onFile(File file) {
        String uri = Uri.fromFile(file).toString();
        // The lowercased name must end in one of these extensions to go to BDPlayer; "clip.MP4"
        // matches, while "clip.mp4.part" does not and opens as an image.
        if (file.getName().toLowerCase().matches(".*\\.(mp4|3gp|webm|mkv|mov)")) {
            startActivity(new Intent(this, BDPlayer.class).putExtra("vid", uri));
        } else {
            startActivity(new Intent(this, BDImageView.class).putExtra("src", uri));
        }
    }
}
