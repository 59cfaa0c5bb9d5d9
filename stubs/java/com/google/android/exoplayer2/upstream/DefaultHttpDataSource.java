// Stand-in for ExoPlayer r2.5's DefaultHttpDataSource (ExoPlayer r2.5 is not served): a plain
// HttpURLConnection GET with the given user agent; a non-2xx answer throws
// InvalidResponseCodeException as the real one does.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSource implements HttpDataSource {

    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private Uri uri;

    public DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        try {
            connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                close();
                throw new InvalidResponseCodeException(responseCode, dataSpec);
            }
            inputStream = connection.getInputStream();
            return connection.getContentLength();
        } catch (InvalidResponseCodeException e) {
            throw e;
        } catch (IOException e) {
            close();
            throw new HttpDataSourceException(e, dataSpec);
        }
    }

    /**
     * Read errors come out here as the raw IOException, whereas the library wraps them in
     * HttpDataSourceException.
     */
    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return inputStream.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            inputStream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
