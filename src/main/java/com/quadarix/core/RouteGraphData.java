/*
 * Holds a routing graph read by Gson: node rows whose first three ints describe the coordinate and
 * whose later ints index into node attribute value lists, packed edge records of node chains with
 * shared attributes, access restriction lists, node labels and a range string of immutable nodes.
 * Attribute column positions are found by property name on first use. Packed edges are expanded
 * once, under a lock, into one two-node edge per consecutive pair. Restriction maps and the
 * immutable set are also built lazily. Edge indices given to the accessors refer to the expanded
 * edges that getEdgeData returns.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

final class RouteGraphData {
    static final String LOG_TAG = "a0";

    @SerializedName("graphId")
    private String graphId;
    @SerializedName("edgeMapping")
    private PropertyValues edgeMapping;
    /**
     * Before expansion each record is [node chain, attributes]; after getEdgeData it is one [two
     * nodes, attributes] entry per edge, so read it only through getEdgeData.
     */
    @SerializedName("edgeData")
    private int[][][] edgeData;
    @SerializedName("nodeMapping")
    private PropertyValues nodeMapping;
    /**
     * Each row holds three coordinate ints, then node attribute columns, which is why node lookups
     * add 3 to a column index.
     */
    @SerializedName("nodeData")
    private int[][] nodeData;
    @SerializedName("nodeAccess")
    NodeRestrictions[] nodeAccess;
    @SerializedName("edgeAccess")
    NodeRestrictions[] edgeAccess;
    @SerializedName("graphArea")
    private MPPolygonGeometry graphArea;
    @SerializedName("nodeLabels")
    private LabelIndex[] nodeLabels;
    @SerializedName("flagMapping")
    private String[] flagMapping;
    /**
     * Comma-separated indices and ranges such as "0-4,9", turned into a BitSet by
     * parseRangeString.
     */
    @SerializedName("immutableNodes")
    private String immutableNodes;

    Map nodeAccessMap;
    Map edgeAccessMap;

    private int waittimeNodeIndex;

    private int waittimeEdgeIndex;
    private int distanceIndex;
    private int contextIndex;
    private int highwayIndex;
    private int floornameIndex;
    private int barrierIndex;
    /**
     * Set once parsing has run, so a malformed string that produced null is not parsed again.
     */
    private boolean immutableParsed;
    private BitSet immutableNodeSet;
    private int flagsIndex;
    private int boundaryIndex;
    private volatile boolean edgeDataParsed = false;
    private final Object lock = new Object();

    {
        // -1 marks a column position as not yet resolved; the lazy getters rescan the mapping
        // whenever they see a negative value.
        distanceIndex = -1;
        floornameIndex = -1;
        contextIndex = -1;
        highwayIndex = -1;
        waittimeNodeIndex = -1;
        waittimeEdgeIndex = -1;
        flagsIndex = -1;
        boundaryIndex = -1;
        barrierIndex = -1;
    }

    public RouteGraphData() {}

    /**
     * Returns a BitSet with every listed index set, or null for malformed text. Example "1-3,5":
     * tokens "1-3" and "5" set bits 1, 2, 3 and 5, and count ends at 2. An empty string yields an
     * empty set.
     */
    public static BitSet parseRangeString(String s) {
        int count = -1;

        BitSet ret = new BitSet();

        try {
            StringTokenizer tokenizer = new StringTokenizer(s, ",");
            count = 0;

            while (tokenizer.hasMoreTokens() && count >= 0) {
                String tok = tokenizer.nextToken();

                int start = -1;
                int end = -1;
                // Splitting on "-" allows one or two numbers per token; "1-2-3" reaches the
                // default branch with start still -1 and is rejected below. A leading dash as in
                // "-3" leaves an empty first part, parseInt throws and the catch yields null.
                String[] el = tok.split("-");
                switch (el.length) {
                    case 2: {
                        start = Integer.parseInt(el[0]);
                        end = Integer.parseInt(el[1]);
                        break;
                    }
                    case 1: {
                        start = Integer.parseInt(el[0]);
                        end = start;
                        break;
                    }
                    default:
                        count = -1;
                        break;
                }
                // Rejects reversed ranges like "5-2" and a trailing dash: "3-" splits to just
                // ["3"], which would otherwise pass as a single index.
                if (start < 0 || start > end || tok.endsWith("-")) {
                    count = -1;
                    break;
                }

                for (int i = start; i <= end; ++i)
                    ret.set(i);
                ++count;
            }
        } catch (Exception e) {
            MPDebugLog.LogE(LOG_TAG, "Really, REALLY disappointed in your rangeString: " + s);
            ret = null;
        }

        // A nonempty string must yield at least one token; ",," gives none because StringTokenizer
        // skips empty tokens, so count stays 0 and the result is null. A count of -1 from a
        // rejected token also discards any bits already set.
        if (!(count == 0 && s.isEmpty() || count > 0 && !s.isEmpty()))
            ret = null;

        return ret;
    }

    /**
     * A property name absent from the mapping leaves its index at -1, so each call rescans and the
     * -1 is returned.
     */
    private int getContextIndex() {
        if (contextIndex < 0) {
            indexEdgeAttributes();
        }
        return contextIndex;
    }

    private int getHighwayIndex() {
        if (highwayIndex < 0) {
            indexEdgeAttributes();
        }
        return highwayIndex;
    }

    private String[] getHighwayValues() {
        return edgeMapping.getValues(getHighwayIndex());
    }

    private int getWaittimeNodeIndex() {
        if (waittimeNodeIndex < 0) {
            indexNodeAttributes();
        }
        return waittimeNodeIndex;
    }

    private boolean hasImmutableSet() {
        if (immutableNodeSet == null && immutableNodes != null) {
            parseImmutableNodes();
        }
        return immutableNodeSet != null;
    }

    /**
     * One pass records every known edge property name, so resolving any one edge column fills all
     * the others too; if a name repeats, its last position wins and unknown names are ignored.
     */
    private void indexEdgeAttributes() {
        String[] edgeProps = edgeMapping.getProperties();
        int ix = 0;
        for (String ep : edgeProps) {
            switch (ep) {
                case "distance":
                    distanceIndex = ix;
                    break;
                case "waittime":
                    waittimeEdgeIndex = ix;
                    break;
                case "highway":
                    highwayIndex = ix;
                    break;
                case "context":
                    contextIndex = ix;
                    break;
                case "flags":
                    flagsIndex = ix;
                    break;
            }
            ++ix;
        }
    }

    /**
     * Positions are relative to the attribute part of a node row; callers add 3 to skip the
     * coordinate ints.
     */
    private void indexNodeAttributes() {
        String[] props = nodeMapping.getProperties();
        int ix = 0;
        for (String ep : props) {
            switch (ep) {
                case "floorname":
                    floornameIndex = ix;
                    break;
                case "waittime":
                    waittimeNodeIndex = ix;
                    break;
                case "barrier":
                    barrierIndex = ix;
                    break;
                case "boundary":
                    boundaryIndex = ix;
                    break;
            }
            ++ix;
        }
    }

    /**
     * Double-checked locking: the volatile flag is read without the lock for speed and rechecked
     * inside it so only one thread rebuilds. Example: nodes [4,7,9] with attributes [120,-1]
     * become edges [4,7]/[120,0] and [7,9]/[120,0]; a record with a single node yields no edge.
     */
    private void parseEdgeData() {
        if (edgeDataParsed)
            return;

        synchronized (lock) {
            if (edgeDataParsed)
                return;

            // If we get here, no other thread can be in the protected code until
            // we release the lock and so we're free to tear things up

            List<List<List>> tmp = new ArrayList<>();
            for (int[][] aEdgeData : edgeData) {
                int[] nodeList = aEdgeData[0];
                int[] attList = aEdgeData[1];
                int nNodes = nodeList.length - 1;
                for (int node = 0; node < nNodes; ++node) {
                    List<List> edgeEntry = new ArrayList<>();
                    List st = Arrays.asList(nodeList[node], nodeList[node + 1]);
                    edgeEntry.add(st);

                    // Negative attribute values become zeros
                    ArrayList<Integer> att = new ArrayList<>(attList.length);
                    for (int a : attList) {
                        att.add((a < 0) ? 0 : a);
                    }

                    edgeEntry.add(att);
                    tmp.add(edgeEntry);
                }
            }

            // Copies the boxed lists into plain int arrays; the (int) casts unbox each Integer.
            int n = tmp.size();
            int[][][] unpacked = new int[n][2][];
            for (int i = 0, nn = unpacked.length; i < nn; ++i) {
                List nodIx = tmp.get(i).get(0);
                List att = tmp.get(i).get(1);
                unpacked[i][0] = new int[nodIx.size()];
                for (int j = 0; j < nodIx.size(); ++j) {
                    unpacked[i][0][j] = (int) nodIx.get(j);
                }
                unpacked[i][1] = new int[att.size()];
                for (int j = 0; j < att.size(); ++j) {
                    unpacked[i][1][j] = (int) att.get(j);
                }
            }

            // The array is assigned before the volatile flag is written, so a thread that sees the
            // flag true also sees the expanded data.
            edgeData = unpacked;
            edgeDataParsed = true;
        }
    }

    /**
     * The edge stores an index into the context column's value list, and the string is looked up
     * there.
     */
    public String getContext(int edgeIx) {
        return getContextValues()[getEdgeData()[edgeIx][1][getContextIndex()]];
    }

    /**
     * The stored integer is scaled by 1/1000, so a stored 2500 returns 2.5.
     */
    public float getDistance(int edgeIx) {
        return getEdgeData()[edgeIx][1][getDistanceIndex()] * 0.001f;
    }

    private String[] getContextValues() {
        return edgeMapping.getValues(getContextIndex());
    }

    public String getHighway(int edgeIx) {
        return getHighwayValues()[getEdgeData()[edgeIx][1][getHighwayIndex()]];
    }

    public int[] getEdgeNodes(int edgeIx) {
        return getEdgeData()[edgeIx][0];
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returned raw, without the scaling applied to distance.
     */
    public int getEdgeWaittime(int edgeIx) {
        return getEdgeData()[edgeIx][1][getEdgeWaittimeIndex()];
    }

    /**
     * Reads the node's barrier column, not the floorname column, and uses the stored int as an
     * index into the barrier value list; it returns an empty string when that list has no values.
     */
    public String getFloorName(int nodeIx) {
        String[] values = getBarrierValues();
        String floorName = "";
        if (values.length > 0) {
            int barrierIndex = getBarrierIndex();
            floorName = values[nodeData[nodeIx][3 + barrierIndex]];
        }
        return floorName;
    }

    /**
     * Every edge accessor goes through here, so expansion happens before any edge index is used.
     */
    public int[][][] getEdgeData() {
        parseEdgeData();
        return edgeData;
    }

    /**
     * The boundary column value index, offset by 3, picks the string; an empty value list gives an
     * empty string.
     */
    public String getBoundary(int nodeIx) {
        String[] values = getBoundaryValues();
        String borderId = "";
        if (values.length > 0) {
            borderId = values[nodeData[nodeIx][3 + getBoundaryIndex()]];
        }
        return borderId;
    }

    public final String getGraphId() {
        return graphId;
    }

    public int[][] getNodeData() {
        return nodeData;
    }

    private int getBarrierIndex() {
        if (barrierIndex < 0) {
            indexNodeAttributes();
        }
        return barrierIndex;
    }

    private String[] getBarrierValues() {
        return nodeMapping.getValues(getBarrierIndex());
    }

    private int getBoundaryIndex() {
        if (boundaryIndex < 0) {
            indexNodeAttributes();
        }
        return boundaryIndex;
    }

    private String[] getBoundaryValues() {
        return nodeMapping.getValues(getBoundaryIndex());
    }

    /**
     * The first two ints are scaled by 1e-7, so 556761234 becomes 55.6761234; the third is passed
     * unchanged.
     */
    public MPRouteCoordinate getNodeCoordinate(int nodeIx) {
        int[] node = nodeData[nodeIx];
        return new MPRouteCoordinate(node[0] * .0000001, node[1] * .0000001, node[2]);
    }

    /**
     * Returns the node's restriction tags, or null when there is no access data or the node is not
     * listed; the map is built on the first call and kept in the field.
     */
    public List getNodeAccessList(int nodeIndex) {
        if (nodeAccess == null) {
            return null;
        }
        if (nodeAccessMap == null) {
            nodeAccessMap = buildAccessMap(nodeAccess);
        }
        Map n = nodeAccessMap;
        return (n == null) ? null : (List) n.get(nodeIndex);
    }


    public int getNodeWaittime(int nodeIx) {
        return nodeData[nodeIx][3 + getWaittimeNodeIndex()];
    }

    /**
     * Returns the raw value index, not the string that getBoundary resolves.
     */
    public int getNodeBoundary(int nodeIx) {
        return nodeData[nodeIx][3 + getBoundaryIndex()];
    }


    public List getEdgeAccessList(int index) {
        if (edgeAccess == null) {
            return null;
        }
        if (edgeAccessMap == null) {
            edgeAccessMap = buildAccessMap(edgeAccess);
        }
        Map e = edgeAccessMap;
        return (e == null) ? null : (List) e.get(index);
    }


    /**
     * Linear scan in which the first entry with a matching index wins; null when no entry matches.
     */
    public HashMap getNodeLabel(int nodeIndex) {
        if (nodeLabels == null) {
            return null;
        }

        for (LabelIndex label : nodeLabels) {
            if (label.index == nodeIndex) {
                return label.labels;
            }
        }

        return null;
    }

    private int getEdgeWaittimeIndex() {
        if (waittimeEdgeIndex < 0) {
            indexEdgeAttributes();
        }
        return waittimeEdgeIndex;
    }

    /**
     * Uses nodeAccessMap if getNodeAccessList already built it; otherwise isAccessible builds a
     * map for this call and does not store it.
     */
    public boolean isNodeAccessible(int nodeIndex, List allowed) {
        return isAccessible(nodeAccess, nodeAccessMap, nodeIndex, allowed);
    }


    private int getDistanceIndex() {
        if (distanceIndex < 0) {
            indexEdgeAttributes();
        }
        return distanceIndex;
    }

    public boolean isInsideArea(MPPoint p) {
        return graphArea != null && graphArea.coordinates.length > 0 && graphArea.isInside(p);
    }

    /**
     * A repeated index keeps the later restriction list; a null or empty source gives null rather
     * than an empty map.
     */
    public Map buildAccessMap(NodeRestrictions[] source) {
        Map m;
        if (source != null && source.length >= 1) {
            m = new HashMap(source.length);
            for (NodeRestrictions n : source) {
                m.put(n.index, n.restrictions);
            }
        } else {
            m = null;
        }
        return m;
    }

    public boolean isEdgeAccessible(int nodeIndex, List allowed) {
        return isAccessible(edgeAccess, edgeAccessMap, nodeIndex, allowed);
    }

    /**
     * Any index without a restriction entry counts as inaccessible, as does every index when src
     * is null. For a listed index with tags ["a","b"], allowed ["b"] gives false, while ["c"] or
     * null gives true.
     */
    private boolean isAccessible(NodeRestrictions[] src, Map map, int ix, List allowed) {
        if (src == null) {
            return false;
        }

        if (map == null) {
            map = buildAccessMap(src);
        }
        if (map == null) {
            return false;
        }

        List val = (List) map.get(ix);

        if (val != null) {
            if (allowed != null) {
                // Here we have a list of tags that must NOT match the values
                for (Object s : allowed) {
                    if (val.contains((String) s)) {
                        return false;         // Found *any* that matches => inaccessible
                    }
                }
            }
            return true;
        }
        return false;
    }

    private void parseImmutableNodes() {
        if (!immutableParsed) {
            immutableNodeSet = parseRangeString(immutableNodes);
            immutableParsed = true;
        }

    }

    /**
     * Without a usable immutable set (no string, or malformed text) every node reports false;
     * otherwise a node is mutable when its bit is clear.
     */
    public boolean isNodeMutable(int i) {
        if (hasImmutableSet()) {
            return !immutableNodeSet.get(i);
        }
        return false;
    }
}
