/*
 * Renders a list of VideoYoutube entries wrapped in ViewType items in a RecyclerView, where each
 * entry's type picks the row layout. getItemViewType reads that type from the wrapped item, and
 * onCreateViewHolder inflates the matching layout into the one shared ViewHolder class.
 * onBindViewHolder fills only type-0 rows: thumbnail, description, a badge, and a tap on the image
 * that passes the link and the activity given at construction to AppUtils.salirAVideo. Rows of
 * types 6, 8 and 9 are inflated but left as their layout defines them.
 */
package ar.com.norravex.activities.partido;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.VideoYoutube;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Stored as given; its size is the item count and each entry's getType picks the layout.
   */
  private List<ViewType<VideoYoutube>> datos;
  /**
   * Handed to AppUtils.salirAVideo when a thumbnail is tapped.
   */
  private Activity mActividad;

  public VideoAdapter(List<ViewType<VideoYoutube>> datos, Activity mActividad) {
    this.datos = datos;
    this.mActividad = mActividad;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    // Every listed type uses the same ViewHolder, so any id missing from a layout leaves that
    // field null.
    switch (viewType) {
      case 0:
        try {
          return new ViewHolder(inflater.inflate(R.layout.row_video_light, parent, false));
        } catch (Exception ex) {

        }
        break;

      case 6:
        try {
          return new ViewHolder(inflater.inflate(R.layout.margin_botomnav, parent, false));
        } catch (Exception ex) {

        }
        break;

      case 8:
        try {
          return new ViewHolder(inflater.inflate(R.layout.circular_progress_row, parent, false));
        } catch (Exception ex) {

        }
        break;

      case 9:
        try {
          return new ViewHolder(inflater.inflate(R.layout.circular_progress_hide_row, parent, false));
        } catch (Exception ex) {

        }
        break;
    }

    // Reached for any unlisted view type, or when inflating a listed layout throws, since each
    // catch swallows the exception and breaks out.
    return null;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    // Only type-0 rows carry a VideoYoutube to bind.
    if (holder.getItemViewType() == 0) {

      ViewHolder viewHolder = (ViewHolder) holder;

      VideoYoutube row = datos.get(position).getItem();

      // The else branch resets the image, so a recycled holder never keeps the previous row's
      // thumbnail.
      if (StringUtils.isNotEmpty(row.getLinkImagen())) {
        AppUtils.loadImageViewLoadingUrl(viewHolder.image, row.getLinkImagen(), R.drawable.default_video);
      } else {
        viewHolder.image.setImageResource(R.drawable.default_video);
      }

      if (viewHolder.description != null) {
        viewHolder.description.setText(row.getDescripcion());
      }

      // Case-sensitive substring test: "Final EN VIVO" shows the badge, "en vivo" does not.
      if (row.getDescripcion().contains("EN VIVO")) {
        viewHolder.enVivoIcon.setVisibility(View.VISIBLE);
      } else {
        viewHolder.enVivoIcon.setVisibility(View.GONE);
      }

      // The listener is cleared when there is no link, so a recycled holder cannot open the
      // previous row's video.
      if (StringUtils.isNotEmpty(row.getLink())) {
        viewHolder.image.setOnClickListener(view -> AppUtils.salirAVideo(mActividad, row.getLink()));
      } else {
        viewHolder.image.setOnClickListener(null);
      }
    }

  }

  @Override
  public int getItemCount() {
    return datos.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Null list, a position past the end, or a null entry all fall back to type 0.
    if (datos == null || datos.size() <= position || datos.get(position) == null) {
      return 0;
    } else {
      return datos.get(position).getType();
    }
  }


  public static class ViewHolder extends RecyclerView.ViewHolder {

    ImageView image, enVivoIcon;
    TextView description;

    public ViewHolder(View vista) {
      super(vista);

      image = vista.findViewById(R.id.list_image);
      description = vista.findViewById(R.id.description);
      enVivoIcon = vista.findViewById(R.id.en_vivo_icon);
    }
  }
}
