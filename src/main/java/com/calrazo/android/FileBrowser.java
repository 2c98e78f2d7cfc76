/*
 * Shows the folders and files under external storage and turns a picked file into a list of
 * destination numbers. browseTo fills two parallel lists: entries holds the File objects and names
 * holds the row labels. A click position therefore indexes entries directly, and either opens a
 * folder (including the ".." row) or reads the file. readNumbers keeps only the pieces that pass
 * both Validator checks, joins them with line breaks, and starts SendBulkMessage with them. A file
 * that can't be read, or that has no valid number, leaves the user in the browser with a toast.
 */
package com.calrazo.android;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and files under the phone's external storage. A folder opens, ".." goes up,
 * and a file is read as numbers separated by line breaks or commas; the valid ones go to
 * SendBulkMessage.
 */
public class FileBrowser extends ListActivity {
	/**
	 * The ".." row is left out only while root itself is shown, so that row never leads above
	 * external storage.
	 */
	private File root;
	/**
	 * Kept index for index with the adapter's names, so entries.get(position) is the row that was
	 * tapped; it is cleared and refilled rather than replaced.
	 */
	private final List<File> entries = new ArrayList<File>();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.filebrowser);
		// root must be set before the first browseTo, because browseTo compares each directory
		// against it.
		root = Environment.getExternalStorageDirectory();
		browseTo(root);
	}

	private void browseTo(File directory) {
		((TextView) findViewById(R.id.path)).setText(directory.getAbsolutePath());
		entries.clear();
		List<String> names = new ArrayList<String>();
		// At root the first file sits at position 0; anywhere else ".." takes position 0 and
		// shifts every file down by one.
		if (!directory.equals(root)) {
			entries.add(directory.getParentFile());
			names.add("..");
		}
		// listFiles returns null for a directory it can't read; the screen then shows only "..".
		File[] files = directory.listFiles();
		if (files != null) {
			// File sorts by pathname, so in BulkMessageTest's "lists" folder bad.txt lands at
			// position 1 and numbers.txt at 2, after "..".
			Arrays.sort(files);
			for (File file : files) {
				entries.add(file);
				// The trailing "/" appears only in the label; entries keeps the plain File.
				names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.row, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = entries.get(position);
		// The ".." entry is the parent directory, so this branch also handles going up.
		if (file.isDirectory()) {
			browseTo(file);
		} else {
			readNumbers(file);
		}
	}

	private void readNumbers(File file) {
		// Validator.validNumber needs the table that the constructor fills.
		new Validator();
		StringBuilder numbers = new StringBuilder();
		int count = 0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				// Commas and line breaks both separate numbers, and each piece is trimmed. For
				// example, "+4915112345678, 12" yields "+4915112345678" and "12".
				for (String number : line.split(",")) {
					number = number.trim();
					// A piece is kept only when both checks pass. In numbers.txt this drops "12"
					// and "0000000" and keeps two numbers.
					if (Validator.validNumber(number) && Validator.validDestination(number)) {
						// A newline is added only before the second and later numbers, so the
						// result has no leading or trailing break; count doubles as that test.
						numbers.append(count == 0 ? "" : "\n").append(number);
						count++;
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			Toast.makeText(getBaseContext(), "Could not read " + file.getName(), Toast.LENGTH_LONG).show();
			return;
		}
		// Returns without starting anything, as BulkMessageTest checks for bad.txt.
		if (count == 0) {
			Toast.makeText(getBaseContext(), "No valid number in " + file.getName(), Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(FileBrowser.this, SendBulkMessage.class);
		Bundle b = new Bundle();
		// filename feeds the "Destination: numbers.txt" label that BulkMessageTest checks;
		// mobilenos carries the joined numbers and count carries how many there are.
		b.putString("filename", file.getName());
		b.putString("contact", "");
		b.putString("mobilenos", numbers.toString());
		b.putString("msgoption", "BulkOption");
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}
}
