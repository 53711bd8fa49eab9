/*
 * Stand-in for klinker Link Builder's LinkBuilder (com.klinker.android.link_builder, not served):
 * build() makes every occurrence of each link's text in the TextView clickable, drawn with the
 * link's colour, underline and bold, and calls the link's listener with the clicked text.
 */
package com.klinker.android.link_builder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkBuilder {

    private final TextView textView;
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        links.add(link);
        return this;
    }

    public void build() {
        SpannableString text = new SpannableString(textView.getText());
        String plain = text.toString();
        for (Link link : links) {
            if (link.text.isEmpty()) {
                continue;
            }
            for (int start = plain.indexOf(link.text); start >= 0; start = plain.indexOf(link.text, start + link.text.length())) {
                text.setSpan(new LinkSpan(link), start, start + link.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static class LinkSpan extends ClickableSpan {

        private final Link link;

        LinkSpan(Link link) {
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            if (link.clickListener != null) {
                link.clickListener.onClick(link.text);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // A colour of 0 means none was set: the TextView's link colour stays.
            paint.setColor(link.textColor != 0 ? link.textColor : paint.linkColor);
            paint.setUnderlineText(link.underlined);
            paint.setFakeBoldText(link.bold);
        }
    }
}
