/*
 * Stand-in for pdfium-android's document (Android-only native code, excluded from the build): the
 * page count and page size that PdfiumCore read from the file. Pages carry no links or bookmarks.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

import com.shockwave.pdfium.util.Size;

public class PdfDocument {

    final int pageCount;
    final Size pageSize;

    PdfDocument(int pageCount, Size pageSize) {
        this.pageCount = pageCount;
        this.pageSize = pageSize;
    }

    public static class Meta {
    }

    public static class Bookmark {
    }

    public static class Link {
        public RectF getBounds() {
            return new RectF();
        }

        public Integer getDestPageIdx() {
            return null;
        }

        public String getUri() {
            return null;
        }
    }
}
