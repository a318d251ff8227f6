/*
 * Deletes one package's local data off the UI thread. It removes the package's cache directories,
 * its GIF cache entries and its repository records, then posts a message to the adapter's handler
 * so the list is updated on the handler's thread.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.os.Message;

import com.valnezo.store.emoji.StorePackage;
import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.data2.GifCache;

import java.io.File;

public class DeletePackageTask implements Runnable {
    public final DeletePackageClickListener parent;
    public final StorePackage pkg;

    public DeletePackageTask(DeletePackageClickListener parent, StorePackage pkg) {
        this.parent = parent;
        this.pkg = pkg;
    }

    @Override
    public void run() {
        // Both paths are directories relative to the adapter's context, named by the package guid,
        // so packages with different guids never share files.
        FileUtil.deleteFile(PackageListAdapter.getContext(parent.adapter), "mmemoji_cache" + File.separator + pkg.guid);
        FileUtil.deleteFile(PackageListAdapter.getContext(parent.adapter), "bqmm_gif" + File.separator + pkg.guid);

        GifCache.getInstance().removeByGuid(pkg.guid);
        // The package record and the emoji records filed under it are removed separately, by the
        // same guid.
        PackageListAdapter.getEmojiManager(parent.adapter).deletePackage(pkg.guid);
        PackageListAdapter.getEmojiManager(parent.adapter).deleteEmojisByPackage(pkg.guid);

        GifCache.getInstance().removeGifsOf(pkg.guid);

        // The message code must match the one DeleteHandler checks; the package goes in msg.obj so
        // the handler can broadcast and remove that exact object.
        Message msg = new Message();
        msg.what = 74599;
        msg.obj = pkg;
        PackageListAdapter.getHandler(parent.adapter).sendMessage(msg);
    }
}
