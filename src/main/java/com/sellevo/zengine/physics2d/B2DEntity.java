/*
 * Wraps one physics body behind a 2D position interface, converting between world units and body
 * units with B2DWorld's static factors (multiply by 1/30 going in, by 30 coming out). The entity
 * first holds only a body schema, filled by createBody, addCircleFixture, addPolygonFixture or
 * loadFromConfig, and a world builds the real body from that schema when the entity is added. Each
 * of those build methods first takes the entity out of any world it is in. Linear velocity is read
 * and written relative to an optional attached entity, while angles pass through unscaled.
 */
package com.sellevo.zengine.physics2d;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.CName;
import com.sellevo.zengine.core.IDisposable;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.math.IPositionable2D;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.physics2d.box2d.Body;
import com.sellevo.zengine.physics2d.box2d.BodyDef;
import com.sellevo.zengine.physics2d.box2d.Contact;
import com.sellevo.zengine.physics2d.box2d.Filter;
import com.sellevo.zengine.physics2d.box2d.Fixture;

public class B2DEntity implements IPositionable2D, IDisposable {

    /**
     * Blueprint the world builds the body from; it is kept after building, and the collision
     * setters update it too so a rebuilt body keeps their filters.
     */
    B2DBodyFactory.BodySchema bodySchema;
    /**
     * Set by the world when it builds the body and cleared when it destroys it, so null means the
     * entity is not in a world.
     */
    B2DWorld physicsWorld;
    /**
     * Null until a world first builds it; every accessor below reads it without a check, so they
     * need a built body.
     */
    Body body;
    Object userData;
    /**
     * Entity that this one's linear velocity is measured against; null means velocity is absolute.
     */
    B2DEntity attach;

    /**
     * Filled by B2DFixtureFactory.buildFixture with each built fixture whose schema has a name.
     */
    TMap<CName, Fixture> namedFixtures = new TMap<>();

    /**
     * Removal goes through the world, which destroys the body and clears physicsWorld; an entity
     * outside any world is left alone.
     */
    @Override
    public void dispose() {
        if (physicsWorld != null) {
            physicsWorld.removeEntity(this);
        }
    }

    public B2DWorld getPhysicsWorld() {
        return physicsWorld;
    }

    public boolean isActive() {
        return body.isActive();
    }

    public void setActive(boolean active) {
        body.setActive(active);
    }

    /**
     * Scales the body position back to world units, so a body x of 2 gives 60.
     */
    @Override
    public float getX() {
        Vector2 pos = this.body.getPosition();
        float scale = B2DWorld.getStaticInvScale();
        return pos.x * scale;
    }

    @Override
    public float getY() {
        Vector2 pos = this.body.getPosition();
        float scale = B2DWorld.getStaticInvScale();
        return pos.y * scale;
    }

    /**
     * Reads the current Y back so only X changes, then teleports through moveTo; setY does the
     * same for X.
     */
    @Override
    public void setX(float x) {
        this.moveTo(x, this.getY());
    }

    @Override
    public void setY(float y) {
        this.moveTo(this.getX(), y);
    }

    /**
     * Adds an offset in world units scaled by 1/30, so move(30, 0) shifts the body by 1 body unit;
     * the angle is kept and the body is woken so it is simulated at its new place.
     */
    @Override
    public void move(float x, float y) {
        Vector2 pos = this.body.getPosition();
        float scale = B2DWorld.getStaticScale();
        pos = new Vector2(pos.x + x * scale, pos.y + y * scale);
        this.body.setTransform(pos, this.body.getAngle());
        this.body.setAwake(true);
    }

    /**
     * Teleports to an absolute world position, e.g. moveTo(60, 90) sets the body position to (2,
     * 3).
     */
    @Override
    public void moveTo(float x, float y) {
        float scale = B2DWorld.getStaticScale();
        Vector2 pos = new Vector2(x * scale, y * scale);
        this.body.setTransform(pos, this.body.getAngle());
        this.body.setAwake(true);
    }

    public float getRotation() {
        return this.body.getAngle();
    }

    /**
     * Unlike move and moveTo, this does not wake the body.
     */
    public void setRotation(float v) {
        this.body.setTransform(this.body.getPosition(), v);
    }

    boolean isFixedRotation() {
        return this.body.isFixedRotation();
    }

    void setFixedRotation(boolean b) {
        this.body.setFixedRotation(b);
    }

    /**
     * Converts the body velocity to world units, then subtracts what the attached entity's
     * getLinearVelocity returns. E.g. body velocity (1, 0) becomes (30, 0); with an attach reading
     * (10, 0) the result is (20, 0).
     */
    public Vector2 getLinearVelocity() {
        float scale = B2DWorld.getStaticInvScale();
        Vector2 vel = Vector2.scale(this.body.getLinearVelocity(), scale);
        vel = Vector2.diff(vel, this.attach != null ? this.attach.getLinearVelocity() : Vector2.Zero);
        return vel;
    }

    /**
     * Inverse of getLinearVelocity: adds the attach's velocity, then scales by 1/30, so setting
     * (20, 0) against an attach reading (10, 0) gives a body velocity of (1, 0).
     */
    public void setLinearVelocity(float x, float y) {
        Vector2 v2 = this.attach != null ? this.attach.getLinearVelocity() : Vector2.Zero;
        v2 = new Vector2(v2.x + x, v2.y + y);
        float scale = B2DWorld.getStaticScale();
        this.body.setLinearVelocity(Vector2.scale(v2, scale));
    }

    public float getAngularVelocity() {
        return this.body.getAngularVelocity();
    }

    public void setAngularVelocity(float v) {
        this.body.setAngularVelocity(v);
    }

    /**
     * Impulse and point reach the body unscaled, in body units, and the body is woken.
     */
    void applyLinearImpulse(Vector2 impulse, Vector2 point) {
        this.body.applyLinearImpulse(impulse, point, true);
    }

    public B2DEntity getAttach() {
        return attach;
    }

    /**
     * Reads the velocity relative to the old attach before switching and writes it back relative
     * to the new one, so the relative velocity stays the same while the body's absolute velocity
     * changes.
     */
    public void setAttach(B2DEntity a) {
        Vector2 lv = this.getLinearVelocity();
        this.attach = a;
        this.setLinearVelocity(lv.x, lv.y);
    }

    public void setGravityScale(float gravScale) {
        this.body.setGravityScale(gravScale);
    }

    public boolean isBullet() {
        return body.isBullet();
    }

    public void setBullet(boolean b) {
        this.body.setBullet(b);
    }

    /**
     * A contact matches when either fixture belongs to this entity's body.
     */
    public boolean hasContacts() {
        boolean hasContacts = false;
        // Scans the whole contact list of the world on each call, so cost grows with every
        // contact, not only this body's; a contact counts here even if isTouching is false.
        for (Contact c : physicsWorld.b2dWorld.getContactList()) {
            if (c.getFixtureA().getBody() == this.body || c.getFixtureB().getBody() == this.body) {
                hasContacts = true;
                break;
            }
        }
        return hasContacts;
    }

    /**
     * Returns true as soon as one of this body's contacts is touching; contacts of other bodies
     * are ignored.
     */
    boolean hasContactsTouching() {
        boolean touching = false;
        for (Contact c : physicsWorld.b2dWorld.getContactList()) {
            if (c.getFixtureA().getBody() == this.body || c.getFixtureB().getBody() == this.body) {
                touching = c.isTouching();
                if (touching)
                    break;
            }
        }
        return touching;
    }

    /**
     * Writes the category into every fixture schema so a later rebuild keeps it, and, when in a
     * world, into every live fixture.
     */
    public void setCollisionCategory(short cat) {
        for (int j = 0; j < this.bodySchema.fixtureSchemas.getNum(); j++) {
            this.bodySchema.fixtureSchemas.get(j).filter.categoryBits = cat;
        }
        if (this.physicsWorld != null) {
            for (Fixture fix : this.body.getFixtureList()) {
                // The filter is read, changed and written back with setFilterData so only the
                // category bits change.
                Filter f = fix.getFilterData();
                f.categoryBits = cat;
                fix.setFilterData(f);
            }
        }
    }

    /**
     * Same two-step update as setCollisionCategory, applied to the mask bits.
     */
    public void setCollisionMask(short mask) {
        for (int j = 0; j < this.bodySchema.fixtureSchemas.getNum(); j++) {
            this.bodySchema.fixtureSchemas.get(j).filter.maskBits = mask;
        }
        if (this.physicsWorld != null) {
            for (Fixture fix : this.body.getFixtureList()) {
                Filter f = fix.getFilterData();
                f.maskBits = mask;
                fix.setFilterData(f);
            }
        }
    }

    /* Build Methods */
    public void createBody(BodyDef.BodyType bT, Object userData) {
        // Replaces the schema with an empty one of the given type, dropping any fixtures added
        // before; the entity is taken out of its world first so its old body is destroyed.
        if (this.physicsWorld != null) {
            this.physicsWorld.removeEntity(this);
        }
        bodySchema = B2DBodyFactory.createEmptyBodySchema(bT, userData);
        if (this.physicsWorld != null) {
            this.physicsWorld.addEntity(this);
        }
    }

    /**
     * Needs createBody or loadFromConfig first. The radius and center are converted to body
     * units.
     */
    public void addCircleFixture(CName name, Vector2 center, float radius, float restitution, float friction, float density, Object userData, boolean isSensor) {
        // Fixtures are only recorded in the schema here; they become real when a world builds the
        // body.
        if (bodySchema == null) {
            throw new EngineRuntimeException("body does not exists");
        }
        if (this.physicsWorld != null) {
            this.physicsWorld.removeEntity(this);
        }
        // Radius and center are converted from world units to body units here, e.g. radius 15
        // becomes 0.5.
        bodySchema.fixtureSchemas.addItem(B2DFixtureFactory.createCircleFixtureSchema(name, radius * B2DWorld.getStaticScale(),
                Vector2.scale(center, B2DWorld.getStaticScale()),
                restitution,
                friction,
                density,
                userData,
                isSensor));
        if (this.physicsWorld != null) {
            this.physicsWorld.addEntity(this);
        }
    }

    public void addPolygonFixture(CName name, TArray<Vector2> vertices, float restitution, float friction, float density, Object userData, boolean isSensor) {
        if (bodySchema == null) {
            throw new EngineRuntimeException("body does not exists");
        }
        if (this.physicsWorld != null) {
            this.physicsWorld.removeEntity(this);
        }
        // Each vertex is scaled into a new array, leaving the caller's vertices as given, e.g.
        // (30, 60) becomes (1, 2).
        TArray<Vector2> sVert = new TArray<>();
        for (Vector2 v : vertices) {
            sVert.addItem(Vector2.scale(v, B2DWorld.getStaticScale()));
        }
        bodySchema.fixtureSchemas.addItem(B2DFixtureFactory.createPolygonFixtureSchema(name, sVert, restitution, friction, density, userData, isSensor));
        if (this.physicsWorld != null) {
            this.physicsWorld.addEntity(this);
        }
    }

    /**
     * Rebuilds the schema from a config node; a null node changes nothing.
     */
    public void loadFromConfig(Config configNode, Object owner) {
        if (configNode == null) {
            return;
        }
        if (this.physicsWorld != null) {
            this.physicsWorld.removeEntity(this);
        }
        // Body, Type and Fixtures are read without null checks, so the config must contain all
        // three.
        Config bodyNode = configNode.getFirstChild("Body");
        BodyDef.BodyType bt;
        String sType = bodyNode.getFirstChild("Type").getRawValue().asString();
        // Any type string other than static or dynamic gives a kinematic body.
        if (sType.equals("static")) {
            bt = BodyDef.BodyType.StaticBody;
        } else if (sType.equals("dynamic")) {
            bt = BodyDef.BodyType.DynamicBody;
        } else {
            bt = BodyDef.BodyType.KinematicBody;
        }
        // owner becomes the user data of the body and of every fixture read below.
        bodySchema = B2DBodyFactory.createEmptyBodySchema(bt, owner);
        Config fixturesNode = bodyNode.getFirstChild("Fixtures");
        for (Config c : fixturesNode.getChildren()) {
            float restitution, friction, density;
            boolean isSensor;
            // Missing material values default to 0, isSensor to false, and the name is optional.
            restitution = c.readFloat("restitution", 0f);
            friction = c.readFloat("friction", 0f);
            density = c.readFloat("density", 0f);
            isSensor = c.readBoolean("isSensor", false);
            String type = c.getId();
            String nameString = c.readString("name", null);
            CName name = null;
            if (nameString != null) {
                name = new CName(nameString);
            }
            // The child's id picks the fixture kind; children with other ids are skipped.
            if (type.equals("CircleFixture")) {
                Config rNode = c.getFirstChild("Radius");
                if (rNode == null) {
                    throw new EngineRuntimeException("no radius found for circle fixture");
                }
                // Center is optional and defaults to the origin; each given coordinate is scaled
                // by 1/30.
                Config cNode = c.getFirstChild("Center");
                Vector2 center = new Vector2();
                if (cNode != null) {
                    center.x = cNode.readFloat("x", 0f) * B2DWorld.getStaticScale();
                    center.y = cNode.readFloat("y", 0f) * B2DWorld.getStaticScale();
                }
                bodySchema.fixtureSchemas.addItem(B2DFixtureFactory.createCircleFixtureSchema(
                        name,
                        rNode.getRawValue().asFloat() * B2DWorld.getStaticScale(),
                        center,
                        restitution,
                        friction,
                        density,
                        owner,
                        isSensor
                ));
            } else if (type.equals("PolygonFixture")) {
                TArray<Vector2> vertices = new TArray<>();
                Config vNode = c.getFirstChild("Vertices");
                if (vNode == null) {
                    throw new EngineRuntimeException("no vertices found for polygon fixture");
                }
                // Only children named Vertex are read, in order, and each must carry x and y.
                for (Config vc : vNode.getChildrenByName("Vertex")) {
                    vc.assertParamsExists("x", "y");
                    float x, y;
                    x = vc.readFloat("x", 0f) * B2DWorld.getStaticScale();
                    y = vc.readFloat("y", 0f) * B2DWorld.getStaticScale();
                    vertices.addItem(new Vector2(x, y));
                }
                bodySchema.fixtureSchemas.addItem(B2DFixtureFactory.createPolygonFixtureSchema(name, vertices, restitution, friction, density, owner, isSensor));
            }
        }
        if (this.physicsWorld != null) {
            this.physicsWorld.addEntity(this);
        }
    }

    /**
     * Only fixtures whose schema had a name are found, and only after the body has been built.
     */
    public Fixture getFixtureByNameString(String name) {
        return this.namedFixtures.get(new CName(name));
    }

}
