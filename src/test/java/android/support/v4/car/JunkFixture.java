/*
 * Shared setup for the junk tests: setUp grants storage permissions and clears the database
 * singletons, junk writes files of exact sizes under external storage, and install registers
 * packages with a label. ShadowStatsByUid fills in the per-uid storage stats that Robolectric
 * leaves null. Tests call setUp before creating any files.
 */
package android.support.v4.car;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.example.cleanappcoldmerge.com.agg.next.utils.database.CleanRepository;
import com.example.cleanappcoldmerge.com.agg.next.utils.database.MobileCleanDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;

/** The junk tests' device: storage permission, files under external storage, installed packages. */
public final class JunkFixture {

    /** Robolectric answers per-uid storage stats with null; here they come from the per-package ones. */
    @Implements(StorageStatsManager.class)
    public static class ShadowStatsByUid extends ShadowStorageStatsManager {
        @Implementation
        protected StorageStats queryStatsForUid(UUID uuid, int uid) throws IOException {
            try {
                String pkg = RuntimeEnvironment.getApplication().getPackageManager().getNameForUid(uid);
                return queryStatsForPackage(uuid, pkg, Process.myUserHandle());
            } catch (PackageManager.NameNotFoundException e) {
                throw new IOException(e);
            }
        }
    }

    /**
     * Static helpers only.
     */
    private JunkFixture() {
    }

    /** Grants storage and drops the database singletons that the last test's application kept. */
    public static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Nulls each class's static instance field so the next access rebuilds it for the current
        // test's application; the reflection throws if a field is renamed.
        for (Class<?> c : new Class<?>[]{MobileCleanDatabase.class, CleanRepository.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    public static File root() {
        return Environment.getExternalStorageDirectory();
    }

    public static File junk(String path, int bytes) throws IOException {
        File file = new File(root(), path);
        // Parent folders are created first so nested paths work.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates, so an existing file ends up exactly bytes long, all zeros.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Gives the app a storage volume UUID instead of null.
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
