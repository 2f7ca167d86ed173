/*
 * Builds a multipart body by hand for Volley. getBody writes each part through writePart and ends
 * with the closing boundary, and getBodyContentType announces that same boundary. getHeaders
 * rebuilds the headers on every call from VolleyResponse's key getters and its session. The
 * NetworkResponse is handed to the listener unparsed, so the caller reads its status and bytes.
 */
package com.symevia.vendorapp.Common.WebServices;

import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data request that VolleyResponse.uploadImage sends: the params as text parts,
 * the base64 image as the text part "image" and the bitmap as the JPEG file part "image", each
 * only when given. It carries the same headers as VolleyResponse's requests.
 */
public class ImageUploadRequest extends Request<NetworkResponse> {

    /**
     * Fixed for the life of the request; the content type and every part read this one field, so
     * they stay in step.
     */
    public final String boundary = "vendorapp-" + System.currentTimeMillis();
    public final VolleyResponse volleyResponse;
    public final Response.Listener<NetworkResponse> listener;
    public final Map<String, String> params;
    public final String base64Image;
    public final Bitmap imageBitmap;

    public ImageUploadRequest(VolleyResponse volleyResponse, int method, String url,
                              Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener,
                              Map<String, String> params, String tag, String base64Image, Bitmap imageBitmap) {
        super(method, url, errorListener);
        this.volleyResponse = volleyResponse;
        this.listener = listener;
        this.params = params;
        this.base64Image = base64Image;
        this.imageBitmap = imageBitmap;
        setTag(tag);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> header = new HashMap<>();
        // The JWT header is added only when a token is stored.
        header.put("x-api-key", volleyResponse.getApiKey());
        if (!volleyResponse.session.getToken().equals(""))
            header.put("Authorization-Jwt", "Jwt " + volleyResponse.session.getToken());
        // Encodes "key:value" in base64; NO_WRAP keeps a line break out of the header value.
        header.put("Authorization", "Basic " + Base64.encodeToString((volleyResponse.getCredentialsKey() + ":" + volleyResponse.getCredentialsValue()).getBytes(), Base64.NO_WRAP));
        // Sends "" when no language is stored.
        header.put("Accept-Language", volleyResponse.session.getLanguage());
        return header;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Values go as UTF-8 text parts in the map's iteration order.
                    writePart(body, entry.getKey(), null, entry.getValue().getBytes("UTF-8"));
                }
            }
            if (base64Image != null) {
                // When both image forms are given, two parts share the name "image": the text one
                // first, then the file.
                writePart(body, "image", null, base64Image.getBytes("UTF-8"));
            }
            if (imageBitmap != null) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // Compressed to JPEG at quality 90 into a separate buffer, which then becomes the
                // file part.
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                writePart(body, "image", "image.jpg", jpeg.toByteArray());
            }
            // The trailing "--" marks the last boundary, which closes the body.
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // An IOException gives a null body instead of a partial one.
            return null;
        }
        return body.toByteArray();
    }

    public void writePart(ByteArrayOutputStream body, String name, String fileName, byte[] data) throws IOException {
        // For name "x" without a file, the head is the boundary line, then Content-Disposition
        // with name="x", then a blank line. A file part also adds filename and a Content-Type:
        // image/jpeg line.
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"\r\nContent-Type: image/jpeg") + "\r\n\r\n";
        body.write(head.getBytes("UTF-8"));
        body.write(data);
        body.write("\r\n".getBytes("UTF-8"));
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response is kept, with cache entries parsed from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
