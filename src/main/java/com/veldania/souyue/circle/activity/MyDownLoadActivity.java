/*
 * Shows a downloads screen with two rows that each open DownloadActivity, and a line giving the
 * storage used and free. Both rows send from=1 and differ only in the fileType extra: 0 for the
 * video row, 1 for the novel row. The space figures are read once in onCreate, so returning to
 * this screen from DownloadActivity does not refresh them.
 */
package com.veldania.souyue.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.bases.BaseActivity;

import app.forum.StorageUtils;

public class MyDownLoadActivity extends BaseActivity
{
	private String freeSpaceText;
	private TextView sdcardSpaceView;
	private String usedSpaceText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_download);


		sdcardSpaceView = ((TextView) findViewById(R.id.tv_circle_download_sdcard_space));
		((RelativeLayout) findViewById(R.id.my_download_video)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				Intent intent = new Intent();
				// DownloadActivity receives fileType 0 from the video row, while the novel row
				// below sends 1.
				intent.putExtra("fileType", 0);
				intent.putExtra("from", 1);
				intent.setClass(MyDownLoadActivity.this, DownloadActivity.class);
				MyDownLoadActivity.this.startActivity(intent);
			}
		});
		((RelativeLayout) findViewById(R.id.my_download_novel)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("fileType", 1);
				intent.putExtra("from", 1);
				intent.setClass(MyDownLoadActivity.this, DownloadActivity.class);
				MyDownLoadActivity.this.startActivity(intent);
			}
		});

		// The two figures come back from StorageUtils as ready-made text and are joined into one
		// label, used before free.
		freeSpaceText = StorageUtils.getFreeSpace(this);
		usedSpaceText = StorageUtils.getUsedSpace(this);
		sdcardSpaceView.setText("\t\t占用空间：" + usedSpaceText + "\t\t可用空间：" + freeSpaceText);
	}
}
