/**
 * Steps point-based bodies, kept in linked lists of Skeleton objects, with position Verlet
 * integration. After integration it resolves soft-body collisions, optional constraints and
 * terrain contacts, and then each active skeleton relaxes. Points are packed ten floats apart,
 * with the current position at offsets 4 to 6 and the previous position at 7 to 9. addParticle and
 * addBody push onto the front of their lists.
 */
public final class ParticleSystem {
    private Skeleton particleHead;
    private float windX;
    private float gravityY;
    private float windZ;
    private Constraint[] constraints;
    public TerrainGrid terrain;
    private SoftBody bodyHead;

    public ParticleSystem() {
        this.particleHead = null;
        this.windX = 0.0F;
        this.windZ = 0.0F;
        this.gravityY = -4.0F;
        this.constraints = null;
        this.terrain = null;
        this.bodyHead = null;
    }

    /**
     * Calls returnToRest on every skeleton, active or not.
     */
    public final void resetParticles() {
        for(Skeleton node = this.particleHead; node != null; node = node.next) {
            node.returnToRest();
        }

    }

    public final void update(long deltaTime) {
        // Acceleration is scaled by dt squared times 0.0005. At 20 ms the scale is 0.2, so default
        // gravity -4 moves a point 0.8 lower per step, on top of its carried velocity cur minus
        // prev.
        float scale = (float)deltaTime * (float)deltaTime * 0.0005F;
        float dWindX = this.windX * scale;
        float dGravY = this.gravityY * scale;
        float dWindZ = this.windZ * scale;

        Skeleton node;
        int offset;
        int i;
        for(node = this.particleHead; node != null; node = node.next) {
            if(node.active) {
                float lx;
                float ly;
                float lz;
                for(offset = 0, i = 0; i < node.count; offset += 10, i++) {
                    lx = node.data[offset + 7];
                    ly = node.data[offset + 8];
                    lz = node.data[offset + 9];
                    node.data[offset + 7] = node.data[offset + 4];
                    node.data[offset + 8] = node.data[offset + 5];
                    node.data[offset + 9] = node.data[offset + 6];
                    node.data[offset + 4] += node.data[offset + 4] - lx + dWindX;
                    node.data[offset + 5] += node.data[offset + 5] - ly + dGravY;
                    node.data[offset + 6] += node.data[offset + 6] - lz + dWindZ;
                }

                // collided is reset every step for each active skeleton, before the collision
                // stage runs.
                node.collided = false;
            }
        }

        if(this.bodyHead != null) {
            this.bodyHead.placeSpheres();
        }

        // Each unordered pair is tested once, only when both skeletons are active and their first
        // points lie within 1000 on X and Z. Only body reacts, against other's spheres.
        for(SoftBody body = this.bodyHead; body != null && body.next != null; body = body.next) {
            for(SoftBody other = body.next; other != null; other = other.next) {
                if(body.skeleton.active && other.skeleton.active && Math.abs(body.skeleton.data[4] - other.skeleton.data[4]) < 1000.0F && Math.abs(body.skeleton.data[6] - other.skeleton.data[6]) < 1000.0F) {
                    body.resolveCollisions(other.spheres);
                }
            }
        }

        if(this.constraints != null) {
            for(node = this.particleHead; node != null; node = node.next) {
                // Only active skeletons flagged changed go through the fixed constraints.
                if(node.active && node.changed) {
                    offset = 0;

                    for(i = 0; i < node.count; offset += 10, i++) {
                        // stops at the first constraint that handles the point
                        for(int c = 0; c < this.constraints.length && !this.constraints[c].apply(node, offset); c++) {
                        }
                    }
                }
            }
        }

        if(this.terrain != null) {
            for(node = this.particleHead; node != null; node = node.next) {
                if(node.active) {
                    // Terrain constraints come in batches from a window around the skeleton's
                    // first point. Within each batch a point stops at the first constraint that
                    // handles it.
                    this.terrain.setWindow((int)node.data[4], (int)node.data[6], 500);

                    while(!this.terrain.isDone()) {
                        Constraint[] batch = this.terrain.nextBatch();
                        offset = 0;

                        for(i = 0; i < node.count; offset += 10, i++) {
                            for(int c = 0; c < batch.length && !batch[c].apply(node, offset); c++) {
                            }
                        }
                    }
                }
            }
        }

        for(node = this.particleHead; node != null; node = node.next) {
            if(node.active) {
                node.relax();
            }
        }

    }

    public final void addParticle(Skeleton n) {
        // A null argument clears the head and so drops the whole list.
        if(n != null) {
            n.next = this.particleHead;
        }

        this.particleHead = n;
    }

    public final void addBody(SoftBody body) {
        // As in addParticle, null empties the body list.
        if(body != null) {
            body.next = this.bodyHead;
        }

        this.bodyHead = body;
    }
}
