package de.belterix.util;

import de.belterix.util2.Reporter;

public class UrlHelper {
    static Reporter LOG = Reporter.create(UrlHelper.class.getName());

    public final static String	FILE_SCHEME			= "file:";
    public final static String	HTTP_SCHEME			= "http:";
    public final static String	HTTPS_SCHEME		= "https:";
    public final static String FILE_URL_PREFIX	= "file://";
    public final static String HTTP_URL_PREFIX	= "http://";
    public final static String HTTPS_URL_PREFIX	= "https://";

    /**
     * checks if the string in param <code>url</code> is a Url if
     * it starts with "http://" or "https://".
     * @param	url String to check, if it is an url.
     * @return 	<code>true</code> if <code>url</code> starts with "http://" or "https://"<BR>
     *			<code>false</code> otherwise
     */
    public static boolean isHttpUrl(String url) {
        // The check is case-insensitive. A null url throws NullPointerException, as in the other
        // checks.
        if (	(url.toLowerCase().startsWith(HTTP_URL_PREFIX)) ||
                (url.toLowerCase().startsWith(HTTPS_URL_PREFIX))	) {
            return true;
        }
        return false;
    }

    /**
     * checks if the string in param <code>url</code> is an url if it starts with "file:".
     * @param	url String to check, if it is an url
     * @return <code>true</code> if <code>url</code> starts with "file:"<BR>
     *			<code>false</code> otherwise
     */
    public static boolean isFileUrl(String url) {
        if (url.toLowerCase().startsWith(FILE_SCHEME)) {
            return true;
        }
        return false;
    }

    /**
     * checks if string in param <code>url</code> starts with "http:".
     * @param	url String to check if it is a widely http url.
     * @return	<code>true</code> if <code>url</code> starts with "http:"<BR>
     *			<code>false</code> otherwise
     */
    public static boolean isHttpScheme(String url) {
        // "http:" never matches an "https:" url, so toAbsolutePath takes at most one of its scheme
        // branches.
        if (url.toLowerCase().startsWith(HTTP_SCHEME)) {
            return true;
        }
        return false;
    }

    /**
     * checks if string in param <code>url</code> starts with "https:".
     * @param	url String to check if it is a widely https url.
     * @return	<code>true</code> if <code>url</code> starts with "https:"<BR>
     *			<code>false</code> otherwise
     */
    public static boolean isHttpsScheme(String url) {
        if (url.toLowerCase().startsWith(HTTPS_SCHEME)) {
            return true;
        }
        return false;
    }

    /**
     * if string in param <code>url</code> starts with <code>prefix</code>, that prefix and
     * any following slashes are replaced by the new prefix <code>prefixNormalized</code>.
     * @param	url String to normalize.
     * @param 	prefix What can be expected to start <code>url</code>.
     * @param	prefixNormalized What <code>url</code> should start with.
     * @return	string in <code>url</code> normalized<br>
     *			<code>url</code> unchanged if it does not start with <code>prefix</code><br>
     */
    protected static String normalizeUrlPrefix(String url, String prefix, String prefixNormalized) {
        String result;

        result = url;
        if (url.toLowerCase().startsWith(prefix.toLowerCase())) {
            String normalizedPart = url.substring(prefix.length(), url.length());
            // All leading slashes are removed, so any slash count after the scheme normalizes
            // alike.
            while(normalizedPart.startsWith("/")) {
                normalizedPart = normalizedPart.substring(1, normalizedPart.length());
            }
            result = prefixNormalized + normalizedPart;
        }
        // Every call is logged at info level, including the full urls.
        LOG.info("normalizeURLPrefix(" + url + "," + prefix + "," + prefixNormalized + ") result is: " + result);

        return result;
    }

    /**
     *
     * @param basePath	path that can be added at left side of param <code>path</code>
     * @param path		path that can be converted to a url
     * @return			absolute path
     */
    public static String toAbsolutePath(String basePath, String path) {
        String	result;

        // plain concatenation is used if path has none of the known schemes
        result = basePath + path;

        //
        // first transform into unified absolute url path signature
        //
        if (isFileUrl(path)) {
            // normalize given path into absolute path
            String normalizedPath = normalizeUrlPrefix(path, FILE_SCHEME, FILE_URL_PREFIX);
            result = FILE_URL_PREFIX + basePath + normalizedPath.substring(FILE_URL_PREFIX.length(), normalizedPath.length());
        }
        if (isHttpScheme(path)) {
            String normalizedPath = normalizeUrlPrefix(path, HTTP_SCHEME, HTTP_URL_PREFIX);
            if(isHttpScheme(basePath)) {
                result = basePath + normalizedPath.substring(HTTP_URL_PREFIX.length(), normalizedPath.length());
            } else {
                result = HTTP_URL_PREFIX + basePath + normalizedPath.substring(HTTP_URL_PREFIX.length(), normalizedPath.length());
            }
        }
        if (isHttpsScheme(path)) {
            String normalizedPath = normalizeUrlPrefix(path, HTTPS_SCHEME, HTTPS_URL_PREFIX);
            // The same rule as the http branch applies, for "https:".
            if (isHttpsScheme(basePath)) {
                result = basePath + normalizedPath.substring(HTTPS_URL_PREFIX.length(), normalizedPath.length());
            } else {
                result = HTTPS_URL_PREFIX + basePath + normalizedPath.substring(HTTPS_URL_PREFIX.length(), normalizedPath.length());
            }
        }

        LOG.debug("convert2AbsolutePath(" + basePath + "," + path + ") result is: " + result);

        return result;
    }

}
