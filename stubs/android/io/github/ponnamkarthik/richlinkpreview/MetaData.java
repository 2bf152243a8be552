// Stand-in for RichLinkPreview's MetaData: what the link view shows for a link.
package io.github.ponnamkarthik.richlinkpreview;

public class MetaData {
    private final String title;
    private final String url;

    MetaData(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
