package com.quadarix.core.models;

/**
 * Where the raster tiles of a floor come from: a URL template (with {version}, {floor}, {z}, {x},
 * {y}), the map style, the tile set version, the floor and, when cached, the local tile folder.
 */
public class MPTileProvider {

    private final String tilesUrlTemplate;
    private final String mapStyle;
    private final int tileSetVersion;
    private final int floorIndex;
    private final String localTilesPath;

    public MPTileProvider(String tilesUrlTemplate, String mapStyle, int tileSetVersion, int floorIndex, String localTilesPath) {
        this.tilesUrlTemplate = tilesUrlTemplate;
        this.mapStyle = mapStyle;
        this.tileSetVersion = tileSetVersion;
        this.floorIndex = floorIndex;
        this.localTilesPath = localTilesPath;
    }

    public String getTilesUrlTemplate() {
        return tilesUrlTemplate;
    }

    public String getMapStyle() {
        return mapStyle;
    }

    public int getTileSetVersion() {
        return tileSetVersion;
    }

    public int getFloorIndex() {
        return floorIndex;
    }

    public String getLocalTilesPath() {
        return localTilesPath;
    }

    public boolean hasOfflineTiles() {
        return localTilesPath != null;
    }
}
