/*
 * Stores and queries the rows of tb_region_album_telrovo, each tying an album id to a region,
 * artist, genre, album type and display order. It returns AlbumOnline objects by joining those
 * rows to tb_album_online_telrovo. Rows are written in bulk through convertRegionAlbumToValues and
 * removed by region, by region plus genre, by artist, or all at once. The select methods share one
 * join that adds ra.region_id_telrovo to the album columns, groups by album id and sorts by
 * order_song_album_telrovo; they differ only in their filters. Each call opens and closes its own
 * session.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.RegionAlbum;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_region_album_telrovo, which links albums to a region, artist, genre,
 * album type and display order.
 */
public class DaoRegionAlbum extends DaoBase {
	public DaoRegionAlbum(Context context) {
		super(context);
	}

	/**
	 * Maps a RegionAlbum onto six link columns, with getIdNation supplying region_id_telrovo. No
	 * id column is set.
	 */
	public ContentValues convertRegionAlbumToValues(RegionAlbum row){
		ContentValues value = new ContentValues();
		value.put("albumId_telrovo",
				row.getIdAlbum());
		value.put("order_song_album_telrovo", row.getOrder());
		value.put("region_id_telrovo", row.getIdNation());
		value.put("artistId_telrovo",
				row.getIdArtist());
		value.put("idGenreSong_telrovo",
				row.getIdGenre());
		value.put("typeAlbum_telrovo", row.getTypeAlbum());
		return value;
	}

	/**
	 * Converts every row first, then inserts the list in one dbConnection.insert call. Returns -1
	 * if the session does not open.
	 */
	public long insertRowCollection(List<RegionAlbum> rows) {
		long res = -1;
		if (!dbConnection.openSession())
			return res;
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (RegionAlbum row : rows) {
			ContentValues value = convertRegionAlbumToValues(row);
			values.add(value);
		}
		res = dbConnection.insert("tb_region_album_telrovo", null,
				values);
		dbConnection.closeSession();
		return res;
	}

	/**
	 * Clears every region-album link; the albums in tb_album_online_telrovo remain.
	 */
	public int deleteAll() {
		int res = -1;
		if (!dbConnection.openSession())
			return res;
		SmartLog.d(tag, "deleting all song");
		res = dbConnection.delete("tb_region_album_telrovo", null,
				null);
		dbConnection.closeSession();
		return res;
	}

	/**
	 * A null idNation returns -1 before any session is opened. Otherwise every link for that
	 * region is deleted, without the count query that the playlist DAOs run first.
	 */
	public long deleteAllByIdNation(String idNation) {
		long res = -1;
		if (idNation == null)
			return res;
		if (!dbConnection.openSession())
			return res;
		res = dbConnection.delete("tb_region_album_telrovo",
				"region_id_telrovo=?",
				new String[] { idNation });
		dbConnection.closeSession();
		return res;
	}

	/**
	 * Only idNation is checked for null before the delete. Both values are bound as arguments to
	 * region_id_telrovo=? AND idGenreSong_telrovo=?.
	 */
	public long deleteAllByIdNationIdGenre(String idNation, String idGenre) {
		long res = -1;
		if (idNation == null)
			return res;
		if (!dbConnection.openSession())
			return res;
		res = dbConnection.delete("tb_region_album_telrovo",
				"region_id_telrovo=?" + " AND "
						+ "idGenreSong_telrovo=?",
				new String[] { idNation, String.valueOf(idGenre) });
		dbConnection.closeSession();
		return res;
	}

	/**
	 * An empty idArtist returns -1 without opening a session. The comparison is called on the
	 * literal, so a null idArtist does not throw here.
	 */
	public long deleteAllByArtistId(String idArtist) {
		long res = -1;
		if ("".equalsIgnoreCase(idArtist))
			return res;
		if (!dbConnection.openSession())
			return res;
		res = dbConnection.delete("tb_region_album_telrovo",
				"artistId_telrovo=?",
				new String[] { idArtist });
		dbConnection.closeSession();
		return res;
	}


	/**
	 * Binds the region as an argument and writes typeAlbum straight into the text. For example,
	 * typeAlbum 2 ends the query with "and ra.typeAlbum_telrovo=2 group by a.albumId_telrovo order
	 * by ra.order_song_album_telrovo asc". The group by keeps an album linked several times to
	 * only one result.
	 */
	public ArrayList<AlbumOnline> selectAllAlbumsByRegionAlbum(String idNation,  int typeAlbum) {
		ArrayList<AlbumOnline> songsList = new ArrayList<AlbumOnline>();
		try {
			if (!dbConnection.openSession())
				return songsList;
			StringBuilder sql = new StringBuilder();
			// ra.region_id_telrovo is selected beside a.*, so each result row also carries the
			// region id of its link.
			sql.append("select ");
			sql.append("a");
			sql.append(".*, ");
			sql.append("ra");
			sql.append(".");
			sql.append("region_id_telrovo");
			sql.append(" from ");
			sql.append("tb_album_online_telrovo");
			sql.append(" a, ");

			sql.append("tb_region_album_telrovo");
			sql.append(" ra where a.");
			sql.append("albumId_telrovo");
			sql.append(" = ra.");
			sql.append("albumId_telrovo");

			sql.append(" and ra.");
			sql.append("region_id_telrovo");
			sql.append(" = ?");
			
			sql.append(" and ra.");
			sql.append("typeAlbum_telrovo");
			sql.append("=");
			sql.append(typeAlbum);
			sql.append(" group by a.");
			sql.append("albumId_telrovo");
			sql.append(" order by ra.");
			sql.append("order_song_album_telrovo");
			sql.append(" asc");
			Cursor cursor = dbConnection.rawQuery(sql.toString(), new String[] { idNation });
			if (cursor != null) {
				int rows = cursor.getCount();
				if (rows > 0) {
					if (cursor.moveToFirst()) {
						do {
							// Null results from the converter are skipped. On a failed session or
							// a swallowed exception the list comes back empty, never null.
							AlbumOnline album = DaoAlbumOnline
									.convertCursorToRowModelAlbumOnline(cursor);
							if (album != null) {
								songsList.add(album);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
		}
		dbConnection.closeSession();
		return songsList;
	}
	
	public ArrayList<AlbumOnline> selectAllAlbumsByGenreAndNation(String idNation, String idGenre) {
		ArrayList<AlbumOnline> songsList = new ArrayList<AlbumOnline>();
		try {
			if (!dbConnection.openSession())
				return songsList;
			StringBuilder sql = new StringBuilder();
			sql.append("select ");
			sql.append("a");
			sql.append(".*, ");
			sql.append("ra");
			sql.append(".");
			sql.append("region_id_telrovo");
			sql.append(" from ");
			sql.append("tb_album_online_telrovo");
			sql.append(" a, ");

			sql.append("tb_region_album_telrovo");
			sql.append(" ra where a.");
			sql.append("albumId_telrovo");
			sql.append(" = ra.");
			sql.append("albumId_telrovo");

			sql.append(" and ra.");
			sql.append("region_id_telrovo");
			sql.append(" = ?");
			
			sql.append(" and ra.");
			sql.append("idGenreSong_telrovo");
			sql.append(" = ?");
			sql.append(" and ra.");
			sql.append("typeAlbum_telrovo");
			// The album type is fixed at 3 here rather than passed in. Region and genre are both
			// bound arguments, in that order.
			sql.append("=3");
			sql.append(" group by a.");
			sql.append("albumId_telrovo");
			sql.append(" order by ra.");
			sql.append("order_song_album_telrovo");
			sql.append(" asc");
			Cursor cursor = dbConnection.rawQuery(sql.toString(), new String[] { idNation, idGenre });
			if (cursor != null) {
				int rows = cursor.getCount();
				if (rows > 0) {
					if (cursor.moveToFirst()) {
						do {
							AlbumOnline album = DaoAlbumOnline
									.convertCursorToRowModelAlbumOnline(cursor);
							if (album != null) {
								songsList.add(album);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
		}
		dbConnection.closeSession();
		return songsList;
	}
	
	/**
	 * Uses the same join keyed on artistId_telrovo instead of region, with typeAlbum written into
	 * the text as in selectAllAlbumsByRegionAlbum.
	 */
	public ArrayList<AlbumOnline> selectAllAlbumsByArtistId(String idArtist, int typeAlbum) {
		ArrayList<AlbumOnline> songsList = new ArrayList<AlbumOnline>();
		try {
			if (!dbConnection.openSession())
				return songsList;
			StringBuilder sql = new StringBuilder();
			sql.append("select ");
			sql.append("a");
			sql.append(".*, ");
			sql.append("ra");
			sql.append(".");
			sql.append("region_id_telrovo");
			sql.append(" from ");
			sql.append("tb_album_online_telrovo");
			sql.append(" a, ");

			sql.append("tb_region_album_telrovo");
			sql.append(" ra where a.");
			sql.append("albumId_telrovo");
			sql.append(" = ra.");
			sql.append("albumId_telrovo");
			sql.append(" and ra.");
			sql.append("artistId_telrovo");
			sql.append(" = ?");
			sql.append(" and ra.");
			sql.append("typeAlbum_telrovo");
			sql.append("=");
			sql.append(typeAlbum);
			sql.append(" group by a.");
			sql.append("albumId_telrovo");
			sql.append(" order by ra.");
			sql.append("order_song_album_telrovo");
			sql.append(" asc");
			Cursor cursor = dbConnection.rawQuery(sql.toString(), new String[] { idArtist });
			if (cursor != null) {
				int rows = cursor.getCount();
				if (rows > 0) {
					if (cursor.moveToFirst()) {
						do {
							AlbumOnline album = DaoAlbumOnline
									.convertCursorToRowModelAlbumOnline(cursor);
							if (album != null) {
								songsList.add(album);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
		}
		dbConnection.closeSession();
		return songsList;
	}

	/**
	 * Overload without a type filter: returns every album linked to the artist, of any type, once
	 * each and in display order.
	 */
	public ArrayList<AlbumOnline> selectAllAlbumsByArtistId(String idArtist) {
		ArrayList<AlbumOnline> songsList = new ArrayList<AlbumOnline>();
		try {
			if (!dbConnection.openSession())
				return songsList;
			StringBuilder sql = new StringBuilder();
			sql.append("select ");
			sql.append("a");
			sql.append(".*, ");
			sql.append("ra");
			sql.append(".");
			sql.append("region_id_telrovo");
			sql.append(" from ");
			sql.append("tb_album_online_telrovo");
			sql.append(" a, ");

			sql.append("tb_region_album_telrovo");
			sql.append(" ra where a.");
			sql.append("albumId_telrovo");
			sql.append(" = ra.");
			sql.append("albumId_telrovo");
			sql.append(" and ra.");
			sql.append("artistId_telrovo");
			sql.append(" = ?");
			sql.append(" group by a.");
			sql.append("albumId_telrovo");
			sql.append(" order by ra.");
			sql.append("order_song_album_telrovo");
			sql.append(" asc");
			Cursor cursor = dbConnection.rawQuery(sql.toString(), new String[] { idArtist });
			if (cursor != null) {
				int rows = cursor.getCount();
				if (rows > 0) {
					if (cursor.moveToFirst()) {
						do {
							AlbumOnline album = DaoAlbumOnline
									.convertCursorToRowModelAlbumOnline(cursor);
							if (album != null) {
								songsList.add(album);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
		}
		dbConnection.closeSession();
		return songsList;
	}
	
}
