/*
 * Ties the frog's sprite animations to a Box2D body. initWithWorld builds both and must run before
 * the other methods, since they all use the sprite or the body. Movement goes through the body (a
 * velocity set on each update, impulses for jumps), and getPosition reads the position back in
 * pixels. Animations switch by stopping all sprite actions and starting one, and updatePlayer
 * falls back to the walk loop once a one-shot animation ends while Global.isGrounded holds.
 * playerHurt starts a countdown in Global.countTime that moves to the shop scene if it runs out
 * while Global.isPaused is set.
 */
package com.cysator.jungleshooter;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Player extends CCNode {
	CCSprite playerSprite;
	CCAction walkAction;
	CCAction jumpAction;
	CCAction hurtAction;
	CCAction shootAction;
	Body body;
	FixtureDef fixtureDef = new FixtureDef();
	Fixture playerFixture;

	public static CCScene scene()
	{
	   CCScene scene = CCScene.node();
	   Player layer = new Player(); 
	   scene.addChild(layer); 

	   return scene; 
	} 
	
	/**
	 * Opacity 150 out of 255 makes the sprite look semi-transparent, and false restores full
	 * opacity.
	 */
	public void blink(boolean isBlink){
		if (isBlink){
			playerSprite.setOpacity(150);
		}else{
			playerSprite.setOpacity(255);
		}
	}
	
	public float footPosition(){		
		// The offset is subtracted in body units, not pixels, so compare the result with other
		// body positions.
		return this.body.getPosition().y - 0.53f * Global.g_fy;
	}
	
	public void updatePlayer(){
		// The jump, hurt and shoot animations do not loop, so they end on their own and leave no
		// running action; that is what hands control back to the walk loop here.
		if (Global.isGrounded && playerSprite.numberOfRunningActions()<1) {
			playerSprite.stopAllActions();
			playerSprite.runAction(walkAction);
		}

		// Only the horizontal speed is forced, and keeping the current vertical velocity leaves
		// jumps and falls to the physics. With g_fx 1 and additionalSpeed 2 the speed is 7.
		body.setLinearVelocity(new Vector2( 5f*Global.g_fx + Global.additionalSpeed,body.getLinearVelocity().y));
	}
	
	public void playerJumps(){
		playerSprite.stopAllActions();
		playerSprite.runAction(jumpAction);
		body.applyLinearImpulse( new Vector2(0, getJumpHeight()), body.getWorldCenter(), true);
	}

	public void playerHurtJumps(){
		playerSprite.stopAllActions();
		playerSprite.runAction(jumpAction);
		// The body is lifted by 3*g_fy before the impulse, moving it up off whatever it touched.
		body.setTransform(new Vector2(body.getPosition().x,body.getPosition().y + 3f*Global.g_fy), body.getAngle());
		// The impulse shrinks as the game speeds up: with a jump height of 53.3 and
		// additionalSpeed 2 it is 53.3 - 20 = 33.3.
		body.applyLinearImpulse( new Vector2(0, getJumpHeight()-(Global.additionalSpeed*10)), body.getWorldCenter(), true);
		
	}
	
	public void playerDoubleJumps(){
		// Adds to the current motion without changing the animation; with a height of 53.3 and
		// additionalSpeed 2 the push is 26.7 - 10 = 16.7.
		body.applyLinearImpulse( new Vector2(0, getJumpHeight()/2-(Global.additionalSpeed*5)), body.getWorldCenter(), true);
	}
	
	public float getJumpHeight(){
		CGSize screenSize = CCDirector.sharedDirector().winSize();
		// Scales with screen height: a 320-high screen and SCALE_Y 1 give 320/6 = 53.3.
		return screenSize.height/6*Global.SCALE_Y;
	
		
	}
	
	public void playerHurt(float duration){
		Global.isPlayerRunning = false;
		playerSprite.stopAllActions();
		playerSprite.runAction(hurtAction);
		// Counted in hundredths of duration, so 2.5 gives 250. Each call of countDown takes off
		// the hundredths of a second that passed.
		Global.countTime = (int)(duration*100);
		// countDown is then called every frame until it unschedules itself.
		schedule("countDown");

	}
	
	public void playerShoot(){
		playerSprite.stopAllActions();
		playerSprite.runAction(shootAction);
	}
	
	public void countDown(float delta){
		// Counting only happens while Global.isPaused is true; the first call that finds it false
		// stops the countdown without changing scenes.
		if (Global.isPaused){
			Global.countTime -= delta * 100;
			if (Global.countTime <= 0){
				unschedule("countDown");
				CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f,ShopMenu.scene(false)));
			}
		}else{
			unschedule("countDown");
		}
	}
	
	@Override
	public CGPoint getPosition(){
		// Box2D positions are in meters, so multiplying by ptm_ratio gives pixel coordinates for
		// cocos2d.
		return CGPoint.ccp(this.body.getPosition().x * Global.ptm_ratio, this.body.getPosition().y * Global.ptm_ratio);
	}
	
	public void followWithCameraFromLayer(CCLayer layer){
		// move the camera with the player
		layer.getCamera().setEye(this.body.getPosition().x * Global.ptm_ratio -Global.g_fx*120, Global.g_fy*-20, 1);
		layer.getCamera().setCenter(this.body.getPosition().x * Global.ptm_ratio -Global.g_fx*120, Global.g_fy*-20, 0);
	}
	
	public void initWithWorld(World world){
		CGSize screenSize = CCDirector.sharedDirector().winSize();
		// Walk is four frames of 0.08 s looped forever; jump is five frames of 0.2 s, 1 s in
		// total; hurt is a single frame; shoot is two frames of 0.04 s.
		CCAnimation walknewAnim = CCAnimation.animation("Frog_Run",0.08f);
		for (int i = 1; i <= 4; i++){
			walknewAnim.addFrame((String.format("Frog_Run_%d.png", i)));
		}
		
		CCAnimation jumpnewAnim = CCAnimation.animation("Frog_Jump",0.2f);
		for (int i = 1; i <= 5; i++){
			jumpnewAnim.addFrame((String.format("Frog_Jump_000%d.png", i)));
		}

		CCAnimation hurtnewAnim = CCAnimation.animation("Frog_Run1",0.1f);
		hurtnewAnim.addFrame((String.format("Frog_Run.png")));
		
		CCAnimation shootnewAnim = CCAnimation.animation("Frog_Slide",0.04f);
		for (int i = 1; i <= 2; i++){
			shootnewAnim.addFrame((String.format("Frog_Slide000%d.png", i)));
		}
		
		playerSprite = CCSprite.sprite("Frog_Run_1.png");
		walkAction = CCRepeatForever.action(CCAnimate.action(walknewAnim, false));
		jumpAction = CCAnimate.action(jumpnewAnim, false);
		hurtAction = CCAnimate.action(hurtnewAnim, false);
		shootAction = CCAnimate.action(shootnewAnim, false);
		
		
		playerSprite.runAction(walkAction);
		playerSprite.setTag(Global.PLAYER_TAG);
		this.addChild(playerSprite);
		Global.setScaleFixed(playerSprite, 0.7f);

		BodyDef playerBody = new BodyDef();
		playerBody.type = BodyDef.BodyType.DynamicBody;
		playerBody.allowSleep=true;
		playerBody.position.set( (2.0f * Global.g_fx) / Global.ptm_ratio, ((screenSize.height/2 + 60.0f * Global.g_fy) / Global.ptm_ratio));
		// Fixed rotation keeps the frog upright whatever it hits.
		playerBody.fixedRotation=true;
		playerBody.angularDamping=0;
		body = world.createBody(playerBody);
		// The sprite is stored as user data so code holding the body can reach its sprite.
		body.setUserData(playerSprite);
		// setTransform replaces the x from the body definition with 2.0*g_fx and keeps y.
		body.setTransform(new Vector2(2.0f * Global.g_fx, body.getPosition().y) , body.getAngle());
		Vector2[] verts = new Vector2[5];
			
		// Five vertices given in sprite pixels, scaled by the fixed scale and divided by ptm_ratio
		// into meters; Box2D needs them to form a convex polygon of at most eight vertices.
		verts[0] = new Vector2(-21.0f*Global.getScaleFixed()/Global.ptm_ratio, -5.5f*Global.getScaleFixed()/Global.ptm_ratio);
		verts[1] = new Vector2(-5.0f*Global.getScaleFixed()/Global.ptm_ratio, -21.5f*Global.getScaleFixed()/Global.ptm_ratio);
		verts[2] = new Vector2(19.0f*Global.getScaleFixed()/Global.ptm_ratio, -10.5f*Global.getScaleFixed()/Global.ptm_ratio);
		verts[3] = new Vector2(19.0f*Global.getScaleFixed()/Global.ptm_ratio, 24.5f*Global.getScaleFixed()/Global.ptm_ratio);
		verts[4] = new Vector2(4.0f*Global.getScaleFixed()/Global.ptm_ratio, 24.5f*Global.getScaleFixed()/Global.ptm_ratio);
		
		
		PolygonShape playerShape =  new PolygonShape();
		playerShape.set(verts);
		fixtureDef.restitution=0f;
		fixtureDef.shape=playerShape;
		fixtureDef.density =1.0f;
		// Zero friction lets the body slide along surfaces without slowing, and updatePlayer sets
		// the speed anyway; zero restitution stops bounces.
		fixtureDef.friction=0;
		fixtureDef.filter.categoryBits = Global.BOX2D_CAT_PLAYER;
		fixtureDef.filter.maskBits = 12;

		// Box2D copies the shape into the fixture, so the native shape can be disposed straight
		// after.
		playerFixture = body.createFixture(fixtureDef);
		playerShape.dispose();
	}
	

}
