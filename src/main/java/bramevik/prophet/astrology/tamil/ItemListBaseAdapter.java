/*
 * Feeds a list view from an ArrayList of ItemDetails; count and items come straight from that
 * list. getView reuses a recycled row when one is passed, fills its icon, name and description,
 * and maps the 1-based image number onto ICONS.
 */
package bramevik.prophet.astrology.tamil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * MainMenu's list: icon by image number, name and description, in list order. Names are
 * Unicode Tamil, so the default typeface is used.
 */
public class ItemListBaseAdapter extends BaseAdapter {
    /**
     * Icon of each image number 1..12 (Horoscope 1, Compatibility 2, Register 4, About 5,
     * Share 7, Settings 9, Rasi Turn 10, Muhoortham 11, Customer DB 12).
     */
    private static final int[] ICONS = {R.drawable.rasi_ch1, R.drawable.starmatch, R.drawable.star, R.drawable.register,
            R.drawable.about, R.drawable.rate, R.drawable.share, R.drawable.open, R.drawable.settings, R.drawable.earth,
            R.drawable.clock, R.drawable.save};
    /**
     * Held by reference, not copied, so the adapter reads the caller's list as it stands.
     */
    private final ArrayList<ItemDetails> items;
    private final LayoutInflater inflater;

    public ItemListBaseAdapter(Context context, ArrayList<ItemDetails> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids stay stable only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false leaves attaching the row to the list view.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.main_list_row, parent, false);
        ItemDetails item = items.get(position);
        // Image number n picks ICONS[n - 1], so 2 gives starmatch, while 0 or anything above 12
        // falls back to ic_launcher.
        int n = item.getImageNumber();
        ((ImageView) row.findViewById(R.id.ivListRowIcon)).setImageResource(n >= 1 && n <= ICONS.length ? ICONS[n - 1] : R.drawable.ic_launcher);
        ((TextView) row.findViewById(R.id.tvListRowName)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tvListRowDescription)).setText(item.getItemDescription());
        return row;
    }
}
