/*
 * Gives two views of a window's view tree. text walks the views depth first and writes one line
 * for each view that shows something; a line is indented by how many of its ancestors also got a
 * line. png draws the same tree into an image with java.awt. Both skip any view that is not
 * VISIBLE, together with its children. png also needs the views measured and laid out first, since
 * it reads each view's bounds.
 */
package com.norvirex.norvirex;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * What a screen shows, for the start command: its visible views as indented text lines, and a
 * PNG drawn from the laid-out views (boxes at their bounds, background colours, texts), since
 * Robolectric on this machine does not render pixels itself.
 */
final class ScreenReport {

    private ScreenReport() {
    }

    /** The visible views under root, one line each, indented by depth. */
    static String text(View root) {
        StringBuilder sb = new StringBuilder();
        text(root, 0, sb);
        return sb.toString();
    }

    /**
     * Depth grows only under views that got a line, so plain containers add no indentation. For
     * example, a TextView inside a LinearLayout inside the root prints at depth 0.
     */
    private static void text(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        String line = describe(v);
        if (line != null) {
            for (int i = 0; i < depth; i++)
                sb.append("  ");
            sb.append(line).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                text(g.getChildAt(i), line != null ? depth + 1 : depth, sb);
        }
    }

    /** A line for views that show something (text, image, input, progress), else null. */
    private static String describe(View v) {
        String id = id(v);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // The order matters because CompoundButton extends Button: testing Button first would
            // label a checkbox "button".
            String kind = v instanceof EditText ? "input" : v instanceof CompoundButton ? "check" : v instanceof Button ? "button" : "text";
            CharSequence text = t.getText();
            // With empty text, a hint gives a hint line; without a hint, only an input still gets
            // a line, with empty quotes, and any other empty text gets none.
            if ((text == null || text.length() == 0) && t.getHint() != null)
                return kind + id + " (hint) \"" + t.getHint() + "\"";
            if (text == null || text.length() == 0)
                return v instanceof EditText ? kind + id + " \"\"" : null;
            // Newlines are escaped so that each view stays on one line.
            String s = kind + id + " \"" + text.toString().replace("\n", "\\n") + "\"";
            return v instanceof CompoundButton ? s + (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : s;
        }
        if (v instanceof ImageView)
            return "image" + id;
        if (v instanceof ProgressBar)
            return "progress" + id;
        return null;
    }

    private static String id(View v) {
        // A view without an id gets no suffix. So does an id that has no resource entry, for which
        // getResourceEntryName throws NotFoundException.
        if (v.getId() == View.NO_ID)
            return "";
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** Draws the laid-out views under root into a PNG. */
    static void png(View root, File file) throws IOException {
        // At least 1 px each way, because BufferedImage rejects a zero width or height, which a
        // root that was never laid out has.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        draw(root, 0, 0, g);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private static void draw(View v, int x, int y, Graphics2D g) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        // getLeft and getTop are relative to the parent, so the parent's absolute origin x, y is
        // added. For example, top 50 under a parent at 100 draws at 150.
        int left = x + v.getLeft(), top = y + v.getTop();
        int w = v.getWidth(), h = v.getHeight();
        Drawable bg = v.getBackground();
        // Only plain colour backgrounds are filled, with the drawable's own alpha kept; other
        // drawables are not drawn.
        if (bg instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) bg).getColor(), true));
            g.fillRect(left, top, w, h);
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint, which is drawn in gray below.
            boolean hint = t.getText() == null || t.getText().length() == 0;
            CharSequence s = hint ? t.getHint() : t.getText();
            if (v instanceof Button || v instanceof EditText) {
                g.setColor(new Color(0xB0B0B0));
                g.setStroke(new BasicStroke(1));
                g.drawRect(left, top, Math.max(0, w - 1), Math.max(0, h - 1));
            }
            if (s != null && s.length() > 0) {
                // The view's text size in px, but at least 8.
                int size = Math.max(8, Math.round(t.getTextSize()));
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, size));
                // OR-ing in 0xFF000000 forces full alpha, so text with a transparent colour still
                // shows.
                g.setColor(hint ? Color.GRAY : new Color(t.getCurrentTextColor() | 0xFF000000, true));
                int line = top + t.getPaddingTop() + size;
                for (String part : s.toString().split("\n")) {
                    g.drawString(part, left + t.getPaddingLeft(), line);
                    line += size + size / 4;
                }
            }
        } else if (v instanceof ImageView || v instanceof ProgressBar) {
            // Images and progress bars are drawn as a crossed box, since their pixels are not
            // rendered.
            g.setColor(new Color(0xD0D0D0));
            g.drawRect(left, top, Math.max(0, w - 1), Math.max(0, h - 1));
            g.drawLine(left, top, left + w - 1, top + h - 1);
            g.drawLine(left + w - 1, top, left, top + h - 1);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children get this view's origin less its scroll offsets. For example, a child at top
            // 50 in a view at 100 scrolled by 30 draws at 120.
            for (int i = 0; i < group.getChildCount(); i++)
                draw(group.getChildAt(i), left - v.getScrollX(), top - v.getScrollY(), g);
        }
    }
}
