package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest. The Graph API can't be had:
 * requests are answered from a folder on this machine, named by the system property
 * "facebook.folder" (default: the app's external files folder "facebook"). Each sub-folder is an
 * album ("/me/albums", "/&lt;folder&gt;/photos"); the images directly in the folder are the
 * "photos of you" ("/me/photos"). As Facebook's picture links are web addresses, the images are
 * served over HTTP on this machine (localhost, a free port) while the app runs.
 */
public final class GraphRequest {
    /** Stand-in for GraphRequest.Callback. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public final AccessToken token;
    public final String path;
    public final Callback callback;
    /** Parameters. */
    public Bundle parameters = new Bundle();
    /** Graph API version. */
    public String version;

    public GraphRequest(AccessToken token, String path, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
        return new GraphRequest(token, path, callback);
    }

    /** Runs the request in the background and answers the callback on the main thread. */
    public void executeAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = answer();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // No null check on the callback here, unlike executeAndWait and the SDK,
                        // which skip a null callback.
                        callback.onCompleted(response);
                    }
                });
            }
        }).start();
    }

    /** Runs the request on this thread and answers the callback before returning. */
    public GraphResponse executeAndWait() {
        GraphResponse response = answer();
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    public static File folder() {
        String name = System.getProperty("facebook.folder");
        return name != null ? new File(name) : new File(FacebookSdk.applicationContext.getExternalFilesDir(null), "facebook");
    }

    private static HttpServer server;
    private static File served;

    /** Address of the folder's images, serving them from now on. */
    public static synchronized String baseUrl(File root) throws IOException {
        if (server == null || !root.equals(served)) {
            if (server != null) {
                server.stop(0);
            }
            final String top = root.getCanonicalPath() + File.separator;
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                File file = new File(top, exchange.getRequestURI().getPath());
                boolean found = file.getCanonicalPath().startsWith(top) && file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : null;
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (found) {
                        out.write(body);
                    }
                }
            });
            // Started from a daemon thread, so that its thread is a daemon too and ends with the app.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            served = root;
        }
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public GraphResponse answer() {
        if (token == null || token.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError("token", "Not signed in."));
        }
        try {
            File root = folder();
            if (path.equals("/me/albums")) {
                return new GraphResponse(albums(root, baseUrl(root)), null);
            }
            String[] parts = path.split("/");
            if (parts.length != 3 || !parts[0].isEmpty() || !parts[2].equals("photos")) {
                return new GraphResponse(null, new FacebookRequestError("GraphMethodException", "Unknown path: " + path));
            }
            File album = parts[1].equals("me") ? root : new File(root, parts[1]);
            if (!album.isDirectory()) {
                return new GraphResponse(null, new FacebookRequestError("GraphMethodException",
                    "Object with ID '" + parts[1] + "' does not exist"));
            }
            return new GraphResponse(photos(album, baseUrl(root) + (album == root ? "" : Uri.encode(parts[1]) + "/")), null);
        } catch (JSONException | IOException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getClass().getSimpleName(), e.getMessage()));
        }
    }

    public static List<File> images(File dir) {
        List<File> images = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    images.add(file);
                }
            }
        }
        return images;
    }

    public JSONObject albums(File root, String base) throws JSONException {
        JSONArray data = new JSONArray();
        File[] dirs = root.listFiles();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    List<File> images = images(dir);
                    JSONObject album = new JSONObject().put("id", dir.getName()).put("name", dir.getName())
                        .put("count", images.size()).put("type", "normal");
                    if (!images.isEmpty()) {
                        String url = base + Uri.encode(dir.getName()) + "/" + Uri.encode(images.get(0).getName());
                        album.put("cover_photo", new JSONObject().put("id", images.get(0).getName())
                            .put("link", url).put("picture", url));
                    }
                    data.put(album);
                }
            }
        }
        return new JSONObject().put("data", data);
    }

    /** One page of photos: "limit" photos after the "after" cursor (an index in the folder). */
    public JSONObject photos(File album, String base) throws JSONException {
        List<File> images = images(album);
        // Cursors are folder indexes in this stub, unlike the Graph API's opaque cursor strings.
        // With no "after", the page starts at 0. With after=24 and the default limit of 25, it
        // holds indexes 25 to 49.
        int start = Integer.parseInt(parameters.getString("after", "-1")) + 1;
        int end = Math.min(images.size(), start + Integer.parseInt(parameters.getString("limit", "25")));
        JSONArray data = new JSONArray();
        for (int i = start; i < end; i++) {
            String url = base + Uri.encode(images.get(i).getName());
            data.put(new JSONObject().put("id", images.get(i).getName()).put("picture", url)
                .put("images", new JSONArray().put(new JSONObject().put("source", url))));
        }
        JSONObject paging = new JSONObject().put("cursors",
            new JSONObject().put("before", String.valueOf(start)).put("after", String.valueOf(end - 1)));
        if (end < images.size()) {
            // The Graph API gives a full URL for next. This stub gives the path with the last
            // index instead, e.g. "/me/photos?after=24" after the first 25 images.
            paging.put("next", path + "?after=" + (end - 1));
        }
        return new JSONObject().put("data", data).put("paging", paging);
    }
}
