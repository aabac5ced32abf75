/*
 * Shows wallpapers as cells in a RecyclerView grid, one row_grid layout per WallpapersClass item
 * at its position. Binding loads the item's image URL through Glide and shows a selection marker
 * when the item's image id matches the id stored in Global's preferences under
 * LAST_SELECTED_WALLPAPER. It also shows a new badge from the item's flag. Taps on the image go to
 * the listener given to setOnItemClickListener; until one is set, taps do nothing.
 */
package com.talderen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talderen.Model.WallpapersClass;
import com.talderen.R;
import com.talderen.Utils.AppConstants;
import com.talderen.Utils.Global;

import java.util.ArrayList;

/**
 * Extends the raw Adapter type, so every holder it receives is cast to MyViewHolder;
 * onCreateViewHolder only creates that class, which keeps those casts valid.
 */
public class CategoryOneAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<WallpapersClass> arrayList;
    private  OnItemClickListener mOnItemClickListener;
    private  int columnWidth = 0;
    private  int columnHeight = 0;
    private  final int VIEW_ITEM = 1;
    Global global;
    public CategoryOneAdapter(Context context,  ArrayList<WallpapersClass> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        global=new Global(context);
        setColumnWidthHeight("");
    }

    public interface OnItemClickListener {
        /**
         * The adapter always passes 1 as flag, from taps on the wallpaper image, with the position
         * the row was bound at.
         */
        void onItemClick(int position, View view, int flag);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {

            // The stored id is read on every bind, so a change only shows once the rows are bound
            // again. Both branches set visibility because recycled holders keep the state of the
            // row they showed before.
            if(global.getPrefString(AppConstants.LAST_SELECTED_WALLPAPER).isEmpty()){
                ((MyViewHolder) holder).imgSelectedImageStatus.setVisibility(View.GONE);
            }else{
                // The match ignores case, so ids "Ab1" and "ab1" both mark the row as selected.
                if(global.getPrefString(AppConstants.LAST_SELECTED_WALLPAPER).equalsIgnoreCase(arrayList.get(position).getImage_id())){
                    ((MyViewHolder) holder).imgSelectedImageStatus.setVisibility(View.VISIBLE);
                }else{
                    ((MyViewHolder) holder).imgSelectedImageStatus.setVisibility(View.GONE);
                }
            }

            // The 0.1 thumbnail shows a tenth-size preview first; the same default image stands in
            // while loading and when loading fails.
            Glide.with(context)
                    .load(arrayList.get(position).getImage_url())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image))
                    .into(((MyViewHolder) holder).imgWallpaper);

            // Only a value of exactly 1 shows the badge; any other value hides it.
            if(arrayList.get(position).getNew_icon()==1){
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.VISIBLE);
            }else{
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
            }

            ((MyViewHolder) holder).imgWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the tap is dropped.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, view, 1);
                    }
                }
            });
        }catch (Exception e){
            // Any failure while binding, such as a position past the end of the list, is only
            // logged, and the row keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgWallpaper,imgSelectedImageStatus,ivNewIcon;
        TextView txtRandomNumber;
        private RelativeLayout relBottomLayout;

        private MyViewHolder(View view) {
            super(view);
            imgWallpaper = view.findViewById(R.id.imgWallpaper);
            imgSelectedImageStatus = view.findViewById(R.id.imgSelectedImageStatus);
            txtRandomNumber = view.findViewById(R.id.txtRandomNumber);
            ivNewIcon = view.findViewById(R.id.ivNewIcon);
            relBottomLayout = view.findViewById(R.id.relBottomLayout);
        }
    }

    private void setColumnWidthHeight(String size) {
        columnWidth = global.getColumnWidth(3, 3);
        columnHeight = (int) (columnWidth * 1.55);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

}
