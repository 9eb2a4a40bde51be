/*
 * Loads the game's sprite sheets, backgrounds and interface images from PNG resources on the
 * classpath into static fields. Other classes read these fields directly, for example Boss, Flyer
 * and Walker2 in their paint methods. The fields are set only when an Assets object is
 * constructed, so construction has to happen before any drawing that uses them. The instance
 * itself holds no state. The one choice made while loading depends on TextResources.language, so
 * that value has to be set beforehand.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Assets
{
  /**
   * Every field is a package-private static that stays null until the constructor assigns it, and
   * constructing another Assets reassigns each field with a freshly loaded image.
   */
  static Image eagleImage;
  static Image logoImage;
  static Image bulletImage;
  static Image background1Image;
  static Image background2Image;
  static Image background3Image;
  static Image background4Image;
  static Image background5Image;
  static Image background6Image;
  static Image background7Image;
  static Image background8Image;
  static Image background9Image;
  static Image playerImage;
  /**
   * Boss.paint cuts this sheet into 76 by 62 pixel frames stacked vertically and uses it for both
   * of its walking states.
   */
  static Image bossWalkImage;
  /**
   * Boss.paint reads the shooting frames at 104 by 62 pixels, stacked vertically like the walking
   * sheet.
   */
  static Image bossShootImage;
  static Image bulletRingImage;
  static Image bulletRing2Image;
  static Image explosion2Image;
  static Image fireImage;
  static Image parachuteImage;
  /**
   * Flyer.paint reads 33 by 37 frames from this sheet, stacked vertically and mirrored when the
   * flyer faces left.
   */
  static Image flyingSoldierImage;
  static Image debris2Image;
  static Image debrisImage;
  static Image ropeImage;
  static Image crateImage;
  static Image treeImage;
  static Image tree2Image;
  static Image tree3Image;
  static Image tree4Image;
  static Image labelImage;
  static Image cakeImage;
  static Image mapImage;
  static Image healthBar0Image;
  static Image healthBar1Image;
  static Image healthBar2Image;
  static Image groundPlaneImage;
  static Image shipImage;
  static Image mapAltImage;
  static Image crateBulletImage;
  static Image sparkImage;
  /**
   * Walker2.paint reads 32 by 32 frames from this sheet, one frame per row.
   */
  static Image soldierImage;
  static Image tankImage;
  static Image planeImage;
  static Image mineImage;
  static Image mineSoldierImage;
  /**
   * Walker2 draws only the top-left 10 by 5 pixels of this image, next to a soldier that has the
   * player within reach.
   */
  static Image knifeImage;
  static Image flameLabelImage;
  static Image bannerImage;
  static Image smokeImage;
  static Image bossChildImage;
  static Image bubbleImage;
  static Image cloud2Image;
  static Image cloud4Image;
  static Image cloud5Image;
  static Image fireBossImage;
  static Image mineBossImage;
  static Image iceBossImage;
  static Image finalBossImage;
  static Image personBossImage;
  static Image smokeBossWalkImage;
  static Image smokeBossShootImage;
  static Image tankBannerImage;
  static Image bannerShieldImage;
  static Image shopImage;
  static Image shopBackgroundImage;
  static Image goldImage;
  static Image diamondImage;
  static Image diamondBossImage;
  static Image shopRingImage;
  static Image statusImage;

  /**
   * Each image is loaded in turn with Image.createImage, which reads a resource by absolute path
   * and throws IOException when the resource is missing or cannot be decoded. All the loads share
   * one try block, so the first failure skips every load after it. Earlier fields keep their
   * images and later fields stay null.
   */
  public Assets()
  {
    try
    {
      treeImage = Image.createImage("/cay.png");
      tree2Image = Image.createImage("/cay2.png");
      tree3Image = Image.createImage("/cay3.png");
      tree4Image = Image.createImage("/cay4.png");
      cakeImage = Image.createImage("/banh.png");
      crateImage = Image.createImage("/thung.png");
      playerImage = Image.createImage("/toi.png");
      soldierImage = Image.createImage("/linh.png");
      tankImage = Image.createImage("/xetang.png");
      planeImage = Image.createImage("/maybay.png");
      ropeImage = Image.createImage("/day.png");
      background2Image = Image.createImage("/nen2.png");
      background3Image = Image.createImage("/nen3.png");
      background4Image = Image.createImage("/nen_4.png");
      background5Image = Image.createImage("/nen5.png");
      background6Image = Image.createImage("/nen6.png");
      background7Image = Image.createImage("/nen_7.png");
      background8Image = Image.createImage("/nen8.png");
      background9Image = Image.createImage("/nen_9.png");
      background1Image = Image.createImage("/nen1.png");
      shipImage = Image.createImage("/buico.png");
      playerImage = Image.createImage("/toi.png");
      labelImage = Image.createImage("/nhan.png");
      bulletImage = Image.createImage("/sodan.png");
      bossWalkImage = Image.createImage("/bossdi.png");
      bossShootImage = Image.createImage("/bossban.png");
      bulletRingImage = Image.createImage("/viendan.png");
      bulletRing2Image = Image.createImage("/viendan2.png");
      explosion2Image = Image.createImage("/sunglua2.png");
      fireImage = Image.createImage("/lua.png");
      parachuteImage = Image.createImage("/du.png");
      flyingSoldierImage = Image.createImage("/linhbay.png");
      Image.createImage("/chayno.png");
      debris2Image = Image.createImage("/manhvo2.png");
      debrisImage = Image.createImage("/manhvo1.png");
      mapImage = Image.createImage("/maptest.png");
      healthBar0Image = Image.createImage("/mau0.png");
      healthBar1Image = Image.createImage("/mau1.png");
      healthBar2Image = Image.createImage("/mau2.png");
      groundPlaneImage = Image.createImage("/diabay.png");
      Image.createImage("/icon.png");
      mapAltImage = Image.createImage("/maptest.png");
      crateBulletImage = Image.createImage("/thungdan.png");
      sparkImage = Image.createImage("/tialua.png");
      eagleImage = Image.createImage("/eagles2.png");
      logoImage = Image.createImage("/logo.png");
      mineImage = Image.createImage("/min.png");
      mineSoldierImage = Image.createImage("/linhmin.png");
      knifeImage = Image.createImage("/dao.png");
      flameLabelImage = Image.createImage("/tenlua.png");
      bannerImage = Image.createImage("/bang.png");
      smokeImage = Image.createImage("/smoke.png");
      bossChildImage = Image.createImage("/bosscon.png");
      bubbleImage = Image.createImage("/bongbong.png");
      cloud2Image = Image.createImage("/may2.png");
      cloud4Image = Image.createImage("/may4.png");
      cloud5Image = Image.createImage("/may5.png");
      fireBossImage = Image.createImage("/fireboss.png");
      mineBossImage = Image.createImage("/mineboss.png");
      iceBossImage = Image.createImage("/iceboss.png");
      smokeBossWalkImage = Image.createImage("/smokebossdi.png");
      smokeBossShootImage = Image.createImage("/smokebossban.png");
      finalBossImage = Image.createImage("/finalboss.png");
      personBossImage = Image.createImage("/personboss.png");
      tankBannerImage = Image.createImage("/tangbang.png");
      bannerShieldImage = Image.createImage("/bangchan.png");
      goldImage = Image.createImage("/gold.png");
      diamondImage = Image.createImage("/kimcuong.png");
      diamondBossImage = Image.createImage("/kimcuongboss.png");

      // Exactly 1 picks the first shop image. Any other language picks the second.
      if (TextResources.language == 1)
      {
        shopImage = Image.createImage("/shop.png");
      }
      else
      {
        shopImage = Image.createImage("/shop2.png");
      }
      shopBackgroundImage = Image.createImage("/nenshop.png");
      shopRingImage = Image.createImage("/vongtronshop.png");
      // Because this is the last load, it is left null by a failure at any point above it.
      statusImage = Image.createImage("/status.png");
    }
    catch (IOException e)
    {
      // Only the stack trace is reported and construction still completes normally, so a caller
      // cannot tell a partial load from a full one.
      e.printStackTrace();
    }
  }
}
