// Stands in for the phone's storage, media store, gallery and camera app under Robolectric: external storage mounted
// with the host disk's free space, the user's files (the folder the system property phone.files names) copied where
// Android keeps them and entered as the media scanner would, the media store (authority "media") answering the app's
// MediaStore queries, inserts, updates and deletes from the files it holds and opening their content Uris, and the
// gallery (ACTION_PICK, ACTION_GET_CONTENT) and camera app (ACTION_IMAGE_CAPTURE, the picture camera.image names) that
// answer the app's requests.
package devicestandin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** One table of files, as Android's: the images, video and audio Uris see the rows of their media type. */
public class PhoneMediaStore extends ContentProvider {
    public static final String SETTING = "phone.files";
    private static PhoneMediaStore store;
    private SQLiteDatabase db;

    /** The phone's storage as a user has it: mounted, with free space, holding the user's files. */
    public static void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath()); // Pictures, Documents ... lie under the storage root
        ShadowStatFs.registerStats(root, blocks(root.getTotalSpace()), blocks(root.getFreeSpace()), blocks(root.getUsableSpace()));
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        store = Robolectric.buildContentProvider(PhoneMediaStore.class).create(media).get();
        app("com.android.gallery3d", "com.android.gallery3d.app.Gallery", Intent.ACTION_PICK, "image/*", "video/*");
        app("com.android.gallery3d", "com.android.gallery3d.app.Gallery", Intent.ACTION_GET_CONTENT, "*/*");
        app("com.android.camera", "com.android.camera.Camera", MediaStore.ACTION_IMAGE_CAPTURE);
        File[] files = System.getProperty(SETTING) == null ? null : new File(System.getProperty(SETTING)).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (!files[i].isFile()) continue;
            String mime = mime(files[i].getName());
            String folder = mime.startsWith("image/") ? Environment.DIRECTORY_PICTURES : mime.startsWith("video/")
                    ? Environment.DIRECTORY_MOVIES : mime.startsWith("audio/") ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DOCUMENTS;
            File to = new File(Environment.getExternalStoragePublicDirectory(folder), files[i].getName());
            to.getParentFile().mkdirs();
            scan(Files.copy(files[i].toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING).toFile());
        }
    }

    /** A system app's screen the package manager finds for an action (and the types it takes). */
    private static void app(String pkg, String activity, String action, String... types) {
        ComponentName c = new ComponentName(pkg, activity);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        for (String t : types) {
            try {
                f.addDataType(t);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalArgumentException(e);
            }
        }
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(c);
        pm.addIntentFilterForActivity(c, f);
    }

    /**
     * The result a system screen gives the app's request: the gallery the content Uri of the file picked (by name or
     * path); the camera app the picture camera.image names, written to the request's EXTRA_OUTPUT (else a thumbnail).
     */
    public static Intent answer(Intent request, String file) throws IOException {
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            return new Intent().setData(file == null ? null : find(file));
        }
        String picture = System.getProperty(ShadowFileCamera.SETTING);
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out == null) return new Intent().putExtra("data", BitmapFactory.decodeFile(picture));
        try (OutputStream to = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
            Files.copy(new File(picture).toPath(), to);
        }
        return new Intent();
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / 4096);
    }

    private static String mime(String name) {
        String mime = URLConnection.getFileNameMap().getContentTypeFor(name);
        return mime != null ? mime : "application/octet-stream";
    }

    /** Enters a file as the media scanner does (a video or audio file with its length, which the phone's player then knows); gives its content Uri. */
    public static Uri scan(File f) throws IOException {
        String mime = mime(f.getName());
        int type = mime.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : mime.startsWith("video/")
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : mime.startsWith("audio/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : 0;
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
        v.put(MediaStore.MediaColumns.TITLE, f.getName().replaceFirst("\\.[^.]*$", ""));
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        v.put(MediaStore.MediaColumns.DATE_ADDED, f.lastModified() / 1000);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, f.lastModified());
        v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO || type == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
            long ms = mp4Duration(f);
            v.put(MediaStore.Video.VideoColumns.DURATION, ms);
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        }
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), store.db.insert("files", null, v));
    }

    /** The length an MP4 file's movie header (moov/mvhd) gives, in ms; 0 for other files. */
    private static long mp4Duration(File f) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            for (long size; in.available() >= 8; ) {
                size = in.readInt() & 0xffffffffL;
                String box = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
                if (box.equals("moov")) continue; // its boxes follow
                if (box.equals("mvhd")) {
                    boolean wide = in.readInt() >>> 24 == 1; // version
                    in.skipBytes(wide ? 16 : 8);
                    long scale = in.readInt() & 0xffffffffL;
                    return (wide ? in.readLong() : in.readInt() & 0xffffffffL) * 1000 / Math.max(1, scale);
                }
                if (size < 8) return 0;
                in.skipBytes((int) size - 8);
            }
        }
        return 0;
    }

    /** The content Uri of a file the store holds, by its name or path; a file it does not hold yet is scanned first. */
    public static Uri find(String nameOrPath) throws IOException {
        try (Cursor c = store.db.query("files", new String[]{"_id", "media_type"}, "_display_name=? OR _data=?",
                new String[]{nameOrPath, new File(nameOrPath).getAbsolutePath()}, null, null, null)) {
            if (!c.moveToFirst()) return new File(nameOrPath).isFile() ? scan(new File(nameOrPath)) : null;
            String table = new String[]{"file", "images", "audio", "video"}[c.getInt(1)];
            return Uri.parse("content://media/external/" + table + (table.equals("file") ? "/" : "/media/") + c.getLong(0));
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, duration INTEGER, album TEXT, artist TEXT, width INTEGER, height INTEGER, description TEXT, is_pending INTEGER)");
        return true;
    }

    /** content://media/external/{images|video|audio}/media[/id] or content://media/external/file[/id]: the rows it names. */
    private String where(Uri uri, String selection) {
        java.util.List<String> p = uri.getPathSegments();
        String table = p.size() > 1 ? p.get(1) : "";
        String w = table.equals("images") ? "media_type=1" : table.equals("audio") ? "media_type=2"
                : table.equals("video") ? "media_type=3" : table.equals("file") ? "1" : null;
        if (w == null || (!table.equals("file") && (p.size() < 3 || !p.get(2).equals("media")))) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        String id = table.equals("file") ? (p.size() > 2 ? p.get(2) : null) : (p.size() > 3 ? p.get(3) : null);
        if (id != null) w += " AND _id=" + Long.parseLong(id);
        return selection == null || selection.isEmpty() ? w : w + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("files", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        String table = uri.getPathSegments().get(1);
        if (!values.containsKey("media_type")) {
            values.put("media_type", table.equals("images") ? 1 : table.equals("audio") ? 2 : table.equals("video") ? 3 : 0);
        }
        if (values.getAsString(MediaStore.MediaColumns.DATA) == null) { // a new item (insertImage): the provider files it in its folder
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            name = name == null ? String.valueOf(System.currentTimeMillis()) : name;
            String ext = !name.contains(".") && "image/jpeg".equals(values.getAsString(MediaStore.MediaColumns.MIME_TYPE)) ? ".jpg" : "";
            File dir = Environment.getExternalStoragePublicDirectory(table.equals("video") ? Environment.DIRECTORY_MOVIES
                    : table.equals("audio") ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File f = new File(dir, name + ext);
            for (int n = 1; f.exists(); n++) f = new File(dir, name + " (" + n + ")" + ext); // as the provider names a second one
            values.put(MediaStore.MediaColumns.DATA, f.getPath());
        }
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
