/*
 * Binds a list of CpuGuardItem entries to rows showing an app's icon, label, level bar and a
 * selection check box, and opens dialogs from the rows. The adapter holds the same list it passes
 * to ArrayAdapter, so replaceItems and selection toggles change that shared list in place.
 * Unchecking a high-level item can route through CpuGuardUnselectDialog before the selection
 * flips. Tapping a row opens a CpuGuardCleanDialog built from a snapshot of the list.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.apps.AppInfo;
import com.nortalin.cpucooler.cooldown.apps.AppInfoProvider;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager.CpuGuardItem;
import com.coolkeeper.instacooler.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the cpu guard listview.
 */
public class CpuGuardAdapter extends ArrayAdapter {
	private Context context;
	private Resources resources;
	private CpuGuardManager cpuGuardManager;

	/**
	 * The same list object given to the ArrayAdapter superclass; it is mutated in place rather
	 * than replaced.
	 */
	private List<CpuGuardItem> items;
	private final LayoutInflater inflater;

	/**
	 * Both dialog fields are kept so that a second tap while a dialog is still showing is ignored
	 * instead of opening another one.
	 */
	private CpuGuardUnselectDialog unselectDialog;
	private ItemChangeListener changeListener;
	private CpuGuardCleanDialog cleanDialog;

	@Override
	public Object getItem(int position) {

		return getItemAt(position);
	}

	public CpuGuardAdapter(Context context, List<CpuGuardItem> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
		this.cpuGuardManager = CpuGuardManager.getInstance();
	}

	/**
	 * Rejects null; clear runs before addAll, so passing the adapter's own list would leave it
	 * empty.
	 */
	public void replaceItems(List<CpuGuardItem> items) {
		if (items == null) {
			throw new IllegalArgumentException();
		}
		setNotifyOnChange(false);
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Returns a snapshot, so later changes to the adapter's list do not alter the copy.
	 */
	public List<CpuGuardItem> copyItems() {
		return new ArrayList<CpuGuardItem>(items);
	}

	/**
	 * Keeps list order; an empty list or one with nothing selected gives an empty result.
	 */
	public List<CpuGuardItem> getSelectedItems() {
		List<CpuGuardItem> list = new ArrayList<CpuGuardItem>();
		for (CpuGuardItem item : items) {
			if (item.selected) {
				list.add(item);
			}
		}
		return list;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public int getCount() {
		return items.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public CpuGuardItem getItemAt(int position) {
		return items.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
		// reuse the holder, so every view bound below must be set on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cpu_guar_list_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.cpu_icon);
			holder.highlightIcon = (ImageView) convertView.findViewById(R.id.cpu_icon_highlight);
			holder.name = (TextView) convertView.findViewById(R.id.cpu_name);
			holder.progressBar = (CpuGuardProgressBar) convertView.findViewById(R.id.percent_bar);
			holder.percentTitle = (TextView) convertView.findViewById(R.id.percent_title);
			holder.percentSummary = (TextView) convertView.findViewById(R.id.percent_summary);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cpu_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CpuGuardItem item = getItemAt(position);

		// If the package is not found the icon is cleared, so a recycled row does not show an
		// earlier app's icon.
		try {
			AppInfo info = AppInfoProvider.getAppInfo(item.appInfo.packageName);
			holder.icon.setBackgroundDrawable(info.getIcon());
		} catch (PackageManager.NameNotFoundException e) {
			holder.icon.setBackgroundDrawable(null);
		}

		holder.name.setText(item.appInfo.getLabel());

		holder.progressBar.setProgress(item.level);

		holder.percentTitle.setText(Integer.toString(item.level));
		// Both branches set the color and the highlight visibility, so a recycled row never keeps
		// the previous item's state; a level equal to HIGH_LEVEL already counts as high.
		if (item.level >= CpuGuardManager.HIGH_LEVEL) {
			holder.percentTitle.setTextColor(context.getResources().getColor(R.color.cpu_guard_progress_bar_red));
			holder.highlightIcon.setVisibility(View.VISIBLE);
		} else {
			holder.percentTitle.setTextColor(context.getResources().getColor(R.color.cpu_guard_progress_bar_blue));
			holder.highlightIcon.setVisibility(View.GONE);
		}
		holder.percentSummary.setText(resources.getString(R.string.cpu_guard_list_percent_summer));
		holder.checkBox.setChecked(item.selected);

		final ViewHolder finalHolder = holder;
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// unselecting a high level app asks for confirmation first
				if (item.selected && item.level >= CpuGuardManager.HIGH_LEVEL && !GlobalConfig.isCpuDialogSelected()) {
					if (unselectDialog != null && unselectDialog.isShowing()) {
						return;
					}
					// The CheckBox has already toggled itself on the tap, so it is reset to the
					// model value; the item stays selected until the dialog's confirm runs.
					finalHolder.checkBox.setChecked(item.selected);
					unselectDialog = new CpuGuardUnselectDialog(context);
					AppInfo info = item.appInfo;
					unselectDialog.setAppIcon(info.getIcon());
					unselectDialog.setAppTitle(info.getLabel());
					unselectDialog.setContentSummary(resources.getString(R.string.cpu_guard_unselect_dialog_summary_text, item.level));
					unselectDialog.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Runs only on confirm, turning selected from true to false, then
							// informing the listener and redrawing.
							item.selected = !item.selected;
							if (changeListener != null) {
								changeListener.onItemsChanged();
							}

							notifyDataSetChanged();
						}
					});

					unselectDialog.show();
				} else {
					item.selected = !item.selected;
					if (changeListener != null) {
						changeListener.onItemsChanged();
					}
				}
				// Redraws on every path, including the deferred one, so the check box shows
				// item.selected again.
				notifyDataSetChanged();
			}
		});
		convertView.findViewById(R.id.rippleLayout_list_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cleanDialog != null && cleanDialog.isShowing()) {
					return;
				}
				// position is the one captured when this row was bound, and it indexes a copy
				// taken at tap time.
				List<CpuGuardItem> apps = copyItems();

				cleanDialog = new CpuGuardCleanDialog(context);
				final CpuGuardItem appEntry = apps.get(position);

				AppInfo appInfo = appEntry.appInfo;

				cleanDialog.setAppTitle(appInfo.getLabel());
				cleanDialog.setAppIcon(appInfo.getIcon());
				cleanDialog.setAppSummary(cpuGuardManager.getLevelSummary(appEntry.level));
				if (appEntry.level >= CpuGuardManager.HIGH_LEVEL) {
					cleanDialog.setAppSummary(context.getResources().getString(R.string.cpu_guard_dialog_title_summary2, appEntry.usage));
				} else {

					cleanDialog.setAppSummary(context.getResources().getString(R.string.cpu_guard_dialog_title_summary1, appEntry.usage));
				}
				int count = GlobalConfig.getAbnormalCount(appInfo.packageName);
				// The abnormal-count line, colored by level, is filled in only when the package
				// has a count above zero.
				if (count > 0) {
					cleanDialog.setTemperatureColor(appEntry.level);
					cleanDialog.setContentTitle(context.getResources().getString(R.string.cpu_guard_dialog_content_content, count));
				}
				cleanDialog.show();

			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public ImageView icon;
		public ImageView highlightIcon;
		public TextView name;
		public CpuGuardProgressBar progressBar;
		public TextView percentTitle;
		public TextView percentSummary;
		public CheckBox checkBox;
	}

	/**
	 * Holds one listener; a new call replaces the old one, and null stops the notifications.
	 */
	public void setChangeListener(ItemChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public interface ItemChangeListener {
		void onItemsChanged();
	}
}
