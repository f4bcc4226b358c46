/*
 * Holds an HTTP major and minor version and prints it as HTTP/major.minor. Parsing reads one digit
 * on each side of the dot.
 */
package protocol;

public class HttpVersion {

    public int major;
    public int minor;

    public HttpVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public HttpVersion(String version) {
        // Text without the HTTP/ prefix, or of seven characters or fewer, leaves both parts at 0.
        if(!version.startsWith("HTTP/") || version.length() <= 7)
            return;
        // For example, HTTP/1.1 gives major 1 and minor 1.
        this.major = Integer.parseInt(version.substring(version.indexOf('/') + 1, version.indexOf('/') + 2));
        this.minor = Integer.parseInt(version.substring(version.indexOf('/') + 3, version.indexOf('/') + 4));
    }

    @Override
    public String toString() {
        return "HTTP/" + major + "." + minor;
    }
}
