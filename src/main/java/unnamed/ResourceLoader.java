package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bytes of a drawable image that the app ships under the given name.
 * Returns null when there is no such resource, so callers fall back to their default image.
 */
public class ResourceLoader {

    public static byte[] loadBytes(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when the package has no drawable with this name.
        if (id == 0) {
            return null;
        }
        try {
            InputStream input = resources.openRawResource(id);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The resource is read in 4096-byte chunks. For example, a 10000-byte file takes reads
            // of 4096, 4096 and 1808 bytes before read returns -1.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            input.close();
            return output.toByteArray();
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }
}
