// Stand-in for RichLinkPreview's ViewListener: told when a link preview is ready or failed.
package io.github.ponnamkarthik.richlinkpreview;

public interface ViewListener {
    void onSuccess(boolean status);

    void onError(Exception e);
}
