/*
 * Record linking an album id to an order, nation, artist, genre and album type; fields are set
 * only through the constructors and read back through getters.
 */
package com.telrovo.itubemusic.database.datamodel;

public class RegionAlbum {

    private String idAlbum;
    private int order;
    private String idNation;

    private int typeAlbum;

    private String idGenre;
    private String idArtist;

    /**
     * Defaults: empty album, artist and genre ids, order 0, nation "US" and type 1.
     */
    public RegionAlbum() {
        this("", 0, "US", "", "", 1);
    }

    public RegionAlbum(String idSong, int order, String idNation) {
        this(idSong, order, idNation, "", "", 1);
    }

    /**
     * Both shorter constructors delegate here. The first parameter, named idSong, is stored as
     * idAlbum, and the arguments are kept as given.
     */
    public RegionAlbum(String idSong, int order, String idNation,
                       String idArtist, String idGenre, int typeAlbum) {
        this.idAlbum = idSong;
        this.order = order;
        this.idNation = idNation;

        this.idArtist = idArtist;
        this.typeAlbum = typeAlbum;
        this.idGenre = idGenre;
    }

    public String getIdAlbum() {
        return idAlbum;
    }

    public int getOrder() {
        return order;
    }

    public String getIdNation() {
        return idNation;
    }

    public int getTypeAlbum() {
        return typeAlbum;
    }

    public String getIdArtist() {
        return idArtist;
    }

    public String getIdGenre() {
        return idGenre;
    }
}
