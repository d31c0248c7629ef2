package app.insights.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norvirex.norvirex.R;

/**
 * The popup shown over a tapped chart value: the text the entry carries (the charts hand each
 * entry its description, e.g. "4 wides; 1 wide in 3 Overs"), or its value when it carries none.
 * Centred above the point.
 */
public class ChartMarkerView extends MarkerView {
    private final TextView tvContent;

    public ChartMarkerView(Context context) {
        super(context, R.layout.chart_marker_view);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object data = e == null ? null : e.getData();
        if (data instanceof String && !((String) data).isEmpty()) {
            tvContent.setText((String) data);
        } else if (e != null) {
            float y = e.getY();
            tvContent.setText(y == (long) y ? String.valueOf((long) y) : String.valueOf(y));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
