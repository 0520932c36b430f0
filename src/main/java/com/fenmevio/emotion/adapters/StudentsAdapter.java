/*
 * Shows SettingsManager's arrStudent as a checklist: each row holds the student's title and a
 * check image visible only when that student's isSelected flag is set. Tapping a row flips the
 * flag on the shared Student object and refreshes the list, so the selection lives in the model
 * rather than in the views and survives row recycling.
 */
package com.fenmevio.emotion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevio.emotion.FamaMAPronatec.R;
import com.fenmevio.emotion.datamodels.Student;
import com.fenmevio.emotion.settingsmanager.SettingsManager;

public class StudentsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	Context context;
	
	public static class ViewHolder{
		public TextView tvCell;
		public ImageView imvCheck;
	}
	
	public StudentsAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return SettingsManager.sharedInstance().arrStudent.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A fresh row gets both views looked up once; a recycled row reuses them from its tag.
		if(row == null){
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.student_cell, parent, false);
			
			holder = new ViewHolder();
			holder.tvCell = (TextView)row.findViewById(R.id.tv_cell);
			holder.imvCheck = (ImageView)row.findViewById(R.id.imv_check);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder)row.getTag();
		}
		
		Student student = SettingsManager.sharedInstance().arrStudent.get(position);
		holder.tvCell.setText(student.title);
		
		// Both branches set visibility so a recycled row never keeps the previous student's check;
		// INVISIBLE keeps the image's space, so titles stay aligned.
		if(student.isSelected)
			holder.imvCheck.setVisibility(View.VISIBLE);
		else
			holder.imvCheck.setVisibility(View.INVISIBLE);
		
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View row, int position,
			long id) {
		Student student = SettingsManager.sharedInstance().arrStudent.get(position);
		// Tapping twice returns the student to unselected; notifyDataSetChanged reruns getView so
		// the image follows the new flag.
		student.isSelected = !student.isSelected;
		
		this.notifyDataSetChanged();
	}

}
