/*
 * Deletes a file on removable storage through the Storage Access Framework. It takes the volume
 * name from the granted tree's document id and works out the file's path relative to that volume.
 * It then asks DocumentsContract to delete the matching document under the tree.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.io.File;

/**
 * 通过用户授权的文档树 (OPEN_DOCUMENT_TREE 得到的 tree uri) 删除外置存储卡上的文件.
 */
public class DocumentTreeDeleter {

    /**
     * 删除 file.
     *
     * @param file    外置卡上的文件, 例如 /storage/sdcard1/xxx/a.mp4 或 /storage/ABCD-1234/xxx/a.mp4
     * @param treeUri 已授权的文档树 uri
     * @return 删除成功时为 true
     */
    public static boolean Ϳ(File file, Uri treeUri, Context context) {
        if (file == null || treeUri == null || context == null) {
            return false;
        }
        try {
            String treeDocId = DocumentsContract.getTreeDocumentId(treeUri);
            if (TextUtils.isEmpty(treeDocId)) {
                return false;
            }
            int colon = treeDocId.indexOf(':');
            // A tree document id has the form volume:path, so "ABCD-1234:Movies" gives the volume
            // "ABCD-1234"; an id without a colon is used whole.
            String volume = colon >= 0 ? treeDocId.substring(0, colon) : treeDocId;
            String relative = relativeToVolume(file.getAbsolutePath(), volume);
            if (relative == null) {
                return false;
            }
            // The document id is rebuilt as volume:relative, so /storage/ABCD-1234/Movies/a.mp4
            // becomes ABCD-1234:Movies/a.mp4.
            Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, volume + ":" + relative);
            return DocumentsContract.deleteDocument(context.getContentResolver(), docUri);
        } catch (Exception e) {
            // Exceptions from an unusable uri or a refused delete are printed and reported as
            // false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 文件在存储卷根目录下的相对路径 (不带开头的 /); 认不出卷根时为 null.
     */
    static String relativeToVolume(String path, String volume) {
        // Roots are tried in order, and the first one found anywhere in the path decides the
        // result.
        String[] roots = {"/storage/" + volume + "/", "/mnt/media_rw/" + volume + "/", "/sdcard1/"};
        for (String root : roots) {
            int i = path.indexOf(root);
            if (i >= 0) {
                return path.substring(i + root.length());
            }
        }
        // /storage/<卷名>/...: 卷名与 tree uri 的不同时, 去掉前两级
        if (path.startsWith("/storage/")) {
            // For example, /storage/EFGH-5678/x/a.mp4 under a tree for another volume gives
            // x/a.mp4.
            int next = path.indexOf('/', "/storage/".length());
            if (next > 0) {
                return path.substring(next + 1);
            }
        }
        return null;
    }
}
