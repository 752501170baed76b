/*
 * Static helpers and shared state for image files on external storage. createFolder makes a folder
 * under the storage root. collectImagePaths appends image paths found in one directory to the
 * shared imagePaths list, which keeps its contents across calls.
 */
package ralteza.animationeffect.photoanimationeffect.config;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {

    public static boolean enabled = true;
    /**
     * Nothing here clears this list, so scanning the same folder twice adds every path again.
     */
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    public static Bitmap previewBitmap = null;
    public static int count = 0;

    /**
     * Returns true when the folder exists as a directory after the call. If the folder already
     * exists, creation is skipped and the result stays true.
     */
    public static boolean createFolder(String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory(), "/" + folderName);
        boolean success = true;
        if (folder.exists()) {
            System.out.println("Can't create folder");
        } else {
            folder.mkdir();
            success = folder.mkdirs() || folder.isDirectory();
        }
        return success;
    }

    public static void collectImagePaths(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            // Walks the listing from last to first, so paths are appended in the reverse of
            // listFiles order, and listFiles has no guaranteed order.
            for (int i =  files.length-1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                // Files of 1024 bytes or less are only logged. Larger files qualify when their
                // path contains .gif, jpeg or jpg anywhere, so a file named a.jpg.txt would also
                // match.
                if (file.length() <= 1024) {
                    Log.i("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".gif") || file.toString().contains("jpeg") || file.toString().contains("jpg"))
                    imagePaths.add(path);
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }
}
