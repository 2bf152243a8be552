// Stand-in for RichLinkPreview's RichLinkViewTwitter: a view that shows a link as its preview,
// titled with the link's host (no page is fetched). A text with no host gets no title.
package io.github.ponnamkarthik.richlinkpreview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

public class RichLinkViewTwitter extends TextView {
    private MetaData metaData = new MetaData(null, null);

    public RichLinkViewTwitter(Context context) {
        super(context);
    }

    public RichLinkViewTwitter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichLinkViewTwitter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLink(String url, ViewListener viewListener) {
        String link = url == null ? "" : url.trim();
        String host = Uri.parse(link).getHost();
        metaData = new MetaData(host, link);
        setText(host == null ? link : host + "\n" + link);
        // Succeeds at once and never calls onError, while the library fetches the page first.
        viewListener.onSuccess(true);
    }

    public MetaData getMetaData() {
        return metaData;
    }
}
