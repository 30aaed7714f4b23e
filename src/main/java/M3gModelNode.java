/*
 * Loads an M3G file into a scene element and renders its meshes through the shared Graphics3D
 * target in two passes. Loading sorts each kept node into a plain list or an overlay list by its
 * material colour. It also flattens unanimated groups into standalone meshes and records the
 * longest keyframe duration, and a nonzero duration starts looped playback. draw advances the
 * animation clock and renders plain nodes, drawOverlay renders overlay nodes at that time, and
 * accept swaps in textures and per-pass modes.
 */
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.KeyframeSequence;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

public final class M3gModelNode extends SceneElement {
    private int maxDuration;
    private int startTime;
    private int endTime;
    private int animTime;
    private long lastTime;
    private boolean playing;
    private byte playState;
    /**
     * Static scratch objects shared by every instance: draw and drawOverlay copy the element
     * transform through matrixBuffer into scratchTransform before rendering.
     */
    private static Transform scratchTransform = new Transform();
    private static float[] matrixBuffer = new float[16];

    private Node[] plainNodes;
    private Node[] overlayNodes;

    private static PolygonMode uncullMode;
    private static PolygonMode overlayPolygonMode;
    private static CompositingMode blendMode;

    public M3gModelNode(String name, String fileName, int index) {
        super(name);
        initSharedStates();
        loadModel(fileName);
        id = index;
    }

    /**
     * Assigns the same plainNodes and overlayNodes arrays, so the copy renders the very same Node
     * objects as src, and appearance or animation changes reach both.
     */
    private M3gModelNode(M3gModelNode src) {
        super(src.name + "Copy");
        initSharedStates();
        id = src.id;
        plainNodes = src.plainNodes;
        overlayNodes = src.overlayNodes;
        layer = src.layer;
        enabled = src.enabled;
        maxDuration = src.maxDuration;
        startTime = src.startTime;
        endTime = src.endTime;
        animTime = src.animTime;
        lastTime = src.lastTime;
        playing = src.playing;
        playState = src.playState;
    }

    /**
     * Creates the three shared render modes on the first construction; later calls find them
     * non-null and do nothing. The blend mode tests depth but does not write it, so blended
     * overlay meshes leave the depth buffer unchanged.
     */
    private static void initSharedStates() {
        if (uncullMode == null) {
            uncullMode = new PolygonMode();
            uncullMode.setCulling(160);
            uncullMode.setShading(164);
        }
        if (overlayPolygonMode == null) {
            overlayPolygonMode = new PolygonMode();
            overlayPolygonMode.setCulling(162);
            overlayPolygonMode.setShading(164);
        }
        if (blendMode == null) {
            blendMode = new CompositingMode();
            blendMode.setBlending(64);
            blendMode.setDepthTestEnable(true);
            blendMode.setDepthWriteEnable(false);
        }
    }

    private void loadModel(String fileName) {
        Object3D[] objects;
        int dur;
        int k;
        Node child;
        Node sub;
        Transform ct;
        Node obj;
        try {
            // Only World and Group roots are examined; any other loaded object, including a root
            // Mesh, is ignored.
            objects = Loader.load(fileName + ".m3g");
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof World) {
                    for (int ci = 0; ci < ((World) objects[i]).getChildCount(); ci++) {
                        child = ((World) objects[i]).getChild(ci);
                        dur = maxAnimationDuration(child, 0);
                        if (child instanceof Group) {
                            // An unanimated group is broken up: each Mesh child has its composite
                            // transform read, is detached, gets that transform set as its own, and
                            // is added alone. Non-Mesh children stay in the group and are not
                            // drawn.
                            if (dur == 0) {
                                for (k = 0; k < ((Group) child).getChildCount(); k++) {
                                    sub = ((Group) child).getChild(k);
                                    if (sub instanceof Mesh) {
                                        ct = new Transform();
                                        sub.getCompositeTransform(ct);
                                        ((Group) child).removeChild(sub);
                                        // removeChild shifts later children down by one, so k
                                        // steps back to visit the child that moved into this slot.
                                        k--;
                                        sub.setTransform(ct);
                                        addNode(sub);
                                    }
                                }
                            } else {
                                addNode(child);
                                maxDuration = maxDuration < dur ? dur : maxDuration;
                            }
                        } else if (child instanceof Mesh) {
                            addNode(child);
                            maxDuration = maxDuration < dur ? dur : maxDuration;
                        }
                    }
                } else if (objects[i] instanceof Group) {
                    dur = maxAnimationDuration((Group) objects[i], 0);
                    if (dur == 0) {
                        for (int li = 0; li < ((Group) objects[i]).getChildCount(); li++) {
                            obj = ((Group) objects[i]).getChild(li);
                            if (obj instanceof Mesh) {
                                ct = new Transform();
                                obj.getCompositeTransform(ct);
                                ((Group) objects[i]).removeChild(obj);
                                li--;
                                obj.setTransform(ct);
                                addNode(obj);
                            }
                        }
                    } else {
                        addNode((Group) objects[i]);
                        maxDuration = maxDuration < dur ? dur : maxDuration;
                    }
                }
            }
            // Playback runs over 0..maxDuration; lastTime -1 tells draw that no earlier frame time
            // exists yet.
            if (maxDuration != 0) {
                startTime = 0;
                endTime = maxDuration;
                animTime = 0;
                lastTime = -1L;
                playing = true;
                playState = 2;
                return;
            }
            return;
        } catch (Exception e) {
            plainNodes = null;
            overlayNodes = null;
            return;
        }
    }

    /**
     * Grows the chosen array by one slot per call, copying the old entries, so each list keeps
     * load order.
     */
    private void addNode(Node child) {
        if (hasGreenMaterial(child)) {
            if (overlayNodes == null) {
                overlayNodes = new Node[1];
                overlayNodes[0] = child;
                return;
            }
            Node[] tmp = new Node[overlayNodes.length + 1];
            System.arraycopy(overlayNodes, 0, tmp, 0, overlayNodes.length);
            tmp[overlayNodes.length] = child;
            overlayNodes = tmp;
            return;
        }
        if (plainNodes == null) {
            plainNodes = new Node[1];
            plainNodes[0] = child;
            return;
        }
        Node[] tmp2 = new Node[plainNodes.length + 1];
        System.arraycopy(plainNodes, 0, tmp2, 0, plainNodes.length);
        tmp2[plainNodes.length] = child;
        plainNodes = tmp2;
    }

    // A pure green specular material marks meshes for the blended overlay pass.
    private static boolean hasGreenMaterial(Node node) {
        // Looks only one level into a group: meshes inside deeper groups are not checked. The
        // first matching submesh ends the search.
        if (node instanceof Group) {
            for (int i = 0; i < ((Group) node).getChildCount(); i++) {
                Node child = ((Group) node).getChild(i);
                if (child instanceof Mesh) {
                    for (int j = 0; j < ((Mesh) child).getSubmeshCount(); j++) {
                        Appearance app = ((Mesh) child).getAppearance(j);
                        Material mat = app.getMaterial();
                        if (mat != null && mat.getColor(8192) == 65280) {
                            return true;
                        }
                    }
                }
            }
        } else if (node instanceof Mesh) {
            for (int i2 = 0; i2 < ((Mesh) node).getSubmeshCount(); i2++) {
                Appearance app2 = ((Mesh) node).getAppearance(i2);
                Material mat2 = app2.getMaterial();
                if (mat2 != null && mat2.getColor(8192) == 65280) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the largest keyframe duration among the node's own tracks, its children's tracks
     * and, recursively, deeper groups, never less than currentMax. With tracks of 500 and 1200
     * under a group and currentMax 0 the result is 1200. A child group's own tracks are counted
     * twice, which leaves the maximum unchanged.
     */
    private int maxAnimationDuration(Node node, int currentMax) {
        for (int i = 0; i < node.getAnimationTrackCount(); i++) {
            KeyframeSequence seq = node.getAnimationTrack(i).getKeyframeSequence();
            if (seq.getDuration() > currentMax) {
                currentMax = seq.getDuration();
            }
        }
        if (node instanceof Group) {
            for (int j = 0; j < ((Group) node).getChildCount(); j++) {
                Object3D child = ((Group) node).getChild(j);
                for (int k = 0; k < child.getAnimationTrackCount(); k++) {
                    KeyframeSequence seq2 = child.getAnimationTrack(k).getKeyframeSequence();
                    if (seq2.getDuration() > currentMax) {
                        currentMax = seq2.getDuration();
                    }
                }
                if (child instanceof Group) {
                    currentMax = maxAnimationDuration((Group) child, currentMax);
                }
            }
        }
        return currentMax;
    }

    public final void draw() {
        int i;
        if (playing) {
            long now = System.currentTimeMillis();
            // The first frame only records the time. Later frames add elapsed milliseconds, and
            // going past endTime restarts at startTime without the overshoot: endTime 1000,
            // animTime 980 and 50 ms elapsed give 0, not 30.
            if (lastTime >= 0) {
                animTime += (int) (now - lastTime);
                if (animTime > endTime) {
                    animTime = startTime;
                }
            }
            lastTime = now;
        }
        if (plainNodes != null) {
            transform.toFloatArray(matrixBuffer);
            scratchTransform.set(matrixBuffer);
            // Nodes are animated only when the file had keyframes, each one right before it is
            // rendered.
            if (maxDuration > 0) {
                for (i = 0; i < plainNodes.length; i++) {
                    plainNodes[i].animate(animTime);
                    DefaultRenderTarget.graphics3D.render(plainNodes[i], scratchTransform);
                }
                return;
            }
            for (i = 0; i < plainNodes.length; i++) {
                DefaultRenderTarget.graphics3D.render(plainNodes[i], scratchTransform);
            }
        }
    }

    /**
     * Does not advance the clock, so overlay nodes are posed at the animTime left by the last draw
     * call.
     */
    public final void drawOverlay() {
        int i;
        if (overlayNodes != null) {
            transform.toFloatArray(matrixBuffer);
            scratchTransform.set(matrixBuffer);
            if (maxDuration > 0) {
                for (i = 0; i < overlayNodes.length; i++) {
                    overlayNodes[i].animate(animTime);
                    DefaultRenderTarget.graphics3D.render(overlayNodes[i], scratchTransform);
                }
                return;
            }
            for (i = 0; i < overlayNodes.length; i++) {
                DefaultRenderTarget.graphics3D.render(overlayNodes[i], scratchTransform);
            }
        }
    }

    public final GraphNode createNode() {
        return new M3gModelNode(this);
    }

    /**
     * Expects a TextureState; any other RenderState makes the cast throw. Plain nodes get the
     * opaque modes, overlay nodes the blend modes.
     */
    public final void accept(RenderState state) {
        int i;
        if (plainNodes != null) {
            for (i = 0; i < plainNodes.length; i++) {
                setNodeAppearance(plainNodes[i], ((TextureState) state).textures, false);
            }
        }
        if (overlayNodes != null) {
            for (i = 0; i < overlayNodes.length; i++) {
                setNodeAppearance(overlayNodes[i], ((TextureState) state).textures, true);
            }
        }
    }

    /**
     * Recurses through groups down to meshes. A mesh's user ID picks its texture: with two
     * textures, ID 1 uses textures[1] and ID 3 falls back to textures[0]. Only submeshes that
     * already hold a texture in unit 0 are retextured.
     */
    private void setNodeAppearance(Node node, Texture2D[] textures, boolean isOverlay) {
        if (node instanceof Mesh) {
            int texIdx = ((Mesh) node).getUserID();
            for (int s = 0; s < ((Mesh) node).getSubmeshCount(); s++) {
                Appearance app = ((Mesh) node).getAppearance(s);
                if (isOverlay) {
                    app.setCompositingMode(blendMode);
                    app.setPolygonMode(overlayPolygonMode);
                } else {
                    app.setCompositingMode(null);
                    app.setPolygonMode(uncullMode);
                }
                // Removing the material turns lighting off for the submesh and also erases the
                // green marker that was checked at load time.
                app.setMaterial(null);
                if (app.getTexture(0) != null && textures != null) {
                    if (texIdx < textures.length) {
                        app.setTexture(0, textures[texIdx]);
                    } else {
                        app.setTexture(0, textures[0]);
                    }
                }
                ((Mesh) node).setAppearance(s, app);
            }
            return;
        }
        if (node instanceof Group) {
            for (int c = 0; c < ((Group) node).getChildCount(); c++) {
                setNodeAppearance(((Group) node).getChild(c), textures, isOverlay);
            }
        }
    }
}
