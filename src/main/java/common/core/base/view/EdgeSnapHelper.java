package common.core.base.view;

import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

/** Snaps a list's items to its edge (Gravity.START, TOP ...), as GravitySnapHelper. */
public class EdgeSnapHelper extends GravitySnapHelper {

    public EdgeSnapHelper(int gravity, boolean snapLastItem) {
        super(gravity, snapLastItem);
    }

    public void attachTo(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}
