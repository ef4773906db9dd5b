/*
 * Owns a physics world and the entities in it, using world units outside and body units inside
 * with a fixed factor of 1/30, and 30 back. Entities are queued for adding or removal, and
 * updateEntities drains both queues at once, building bodies for added entities and destroying
 * bodies of removed ones. tick drains the queues again, then steps the simulation. Gravity is kept
 * in world units and handed to the world scaled.
 */
package com.sellevo.zengine.physics2d;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.physics2d.box2d.BodyDef;
import com.sellevo.zengine.physics2d.box2d.Contact;
import com.sellevo.zengine.physics2d.box2d.ContactListener;
import com.sellevo.zengine.physics2d.box2d.RayCastCallback;
import com.sellevo.zengine.physics2d.box2d.World;

import java.util.List;

public class B2DWorld implements ITickeable {

    /**
     * Shared by every world and entity; scale and invScale must stay reciprocals so positions
     * round-trip, e.g. 60 goes to 2 and back to 60.
     */
    static final float scale = 1 / 30.0f;
    static final float invScale = 30.0f;

    public static float getStaticScale() {
        return scale;
    }

    public static float getStaticInvScale() {
        return invScale;
    }

    final World b2dWorld;
    private final Vector2 gravity;
    final TArray<B2DEntity> entities;
    final TArray<B2DEntity> toBeAdded;
    final TArray<B2DEntity> toBeDeleted;

    public B2DWorld(Vector2 gravity) {
        // Gravity is scaled into body units, e.g. (0, -300) becomes (0, -10).
        this.b2dWorld = new World(Vector2.scale(gravity, scale), false);
        this.entities = new TArray<>();
        this.toBeAdded = new TArray<>();
        this.toBeDeleted = new TArray<>();
        this.gravity = new Vector2(gravity);
    }

    public Vector2 getGravity() {
        return new Vector2(gravity);
    }

    public void setGravity(Vector2 gravity) {
        this.gravity.set(gravity);
        this.b2dWorld.setGravity(Vector2.scale(gravity, scale));
    }

    /**
     * Scales the caller's vertices in place, so the passed array is changed; the obstacle is a
     * static body with no restitution, friction 1 and density 1, built at once.
     */
    public B2DEntity addObstacle(TArray<Vector2> vertices) {
        Vector2 vecScale = new Vector2(scale, scale);
        for (int i = 0; i < vertices.getNum(); i++) {
            vertices.set(i, Vector2.mul(vertices.get(i), vecScale));
        }
        B2DEntity obstacle = new B2DEntity();
        obstacle.bodySchema = B2DBodyFactory.createEmptyBodySchema(BodyDef.BodyType.StaticBody, "hardness");
        obstacle.bodySchema.fixtureSchemas.addItem(B2DFixtureFactory.createPolygonFixtureSchema(null, vertices, 0f, 1f, 1f, null, false));
        this.addEntity(obstacle);
        return obstacle;
    }

    /**
     * The queue is processed straight away, so the body exists when this returns.
     */
    public void addEntity(B2DEntity entity) {
        toBeAdded.addUniqueItem(entity, true);
        updateEntities();
    }

    public void removeEntity(B2DEntity entity) {
        toBeDeleted.addUniqueItem(entity, true);
        updateEntities();
    }

    public void setContactListener(ContactListener contactListener) {
        this.b2dWorld.setContactListener(contactListener);
    }

    public List<Contact> getContactList() {
        return this.b2dWorld.getContactList();
    }

    /**
     * Casts a ray between two points in world units; the callback gets body units.
     */
    public void raycast(RayCastCallback callback, Vector2 p1, Vector2 p2) {
        // E.g. points (0, 0) and (300, 0) are cast from (0, 0) to (10, 0).
        this.b2dWorld.raycast(callback, Vector2.scale(p1, scale), Vector2.scale(p2, scale));
    }

    /**
     * Holds the entities lock for both passes and each queue's lock inside it; additions run
     * before removals, so an entity queued for both in one pass is built and then destroyed.
     */
    void updateEntities() {
        synchronized (this.entities) {
            synchronized (this.toBeAdded) {
                for (B2DEntity addedEnt : this.toBeAdded) {
                    B2DBodyFactory.buildBody(this.b2dWorld, addedEnt);
                    addedEnt.physicsWorld = this;
                    this.entities.addItem(addedEnt);
                }
                this.toBeAdded.empty();
            }
            synchronized (this.toBeDeleted) {
                for (B2DEntity delEnt : this.toBeDeleted) {
                    // Only an entity of this world is destroyed, so a second removal does nothing.
                    // delEnt.body keeps its reference until the next build replaces it.
                    if (this.entities.removeItem(delEnt, true)) {
                        this.b2dWorld.destroyBody(delEnt.body);
                        delEnt.physicsWorld = null;
                    }
                }
                this.toBeDeleted.empty();
            }
        }
    }

    @Override
    public void tick(float dS) {
        updateEntities();
        if (dS > 0) {
            // Runs 8 velocity and 3 position iterations per step; a zero or negative delta skips
            // stepping but still flushes the queues.
            b2dWorld.step(dS, 8, 3);
            b2dWorld.clearForces();
        }
    }

}
