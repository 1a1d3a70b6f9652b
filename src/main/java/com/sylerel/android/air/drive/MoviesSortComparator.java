/*
 * Orders FileProperties by name, ignoring case, for sorting the movie list.
 */
package com.sylerel.android.air.drive;

import java.util.Comparator;

class MoviesSortComparator implements Comparator {
	final MoviesLoadTask task;
	
	// Constructor
	MoviesSortComparator(MoviesLoadTask task) {
		this.task = task;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
        FileProperties fp1 = (FileProperties) lhs;
        FileProperties fp2 = (FileProperties) rhs;

        // For example, "apple" sorts before "Banana" because case is ignored.
        return fp1.getName().compareToIgnoreCase(fp2.getName());
	}
}
