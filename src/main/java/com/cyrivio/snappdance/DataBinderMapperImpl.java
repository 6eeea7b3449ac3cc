/*
 * Turns a layout resource id plus an inflated root view into the matching ViewDataBinding object
 * for 47 layouts, and also answers the reverse and side lookups a data binding runtime needs. The
 * single-view getDataBinder translates the resource id through INTERNAL_LAYOUT_ID_LOOKUP into a
 * small local number from 1 to 47. It checks that the root view's tag is the exact string expected
 * for that layout, then constructs the matching binding class. getLayoutId goes the other way,
 * from a tag string back to a resource id, through InnerLayoutIdLookup, and convertBrIdToString
 * names binding variables through InnerBrLookup. All tables are static, filled once in static
 * initializers and only read afterwards, and collectDependencies hands back one further mapper
 * from the androidx base adapters library.
 */
package com.cyrivio.snappdance;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrivio.snappdance.databinding.ActivityMainBindingImpl;
import com.cyrivio.snappdance.databinding.DialogBundleOfferBindingImpl;
import com.cyrivio.snappdance.databinding.DialogHomeFilterBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentAccountBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentAddTracksBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentBundleBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentBundleLoadTracksBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentBundleOfferBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentCategoryBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentCodeVerificationBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentForgotPasswordBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentHomeBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentLibraryBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentLoginBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentLoginHomeBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentMyBundlesBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentNotificationSettingsBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentOnboardingBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentOnboardingPageBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentPdfPreviewBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentPlayerBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentPlayerSettingsBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentPlaylistDetailsBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentPlaylistsBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentPurchasePremiumBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentQueueBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentRecentBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentResetPasswordBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentSettingsBindingImpl;
import com.cyrivio.snappdance.databinding.FragmentSignUpBindingImpl;
import com.cyrivio.snappdance.databinding.ItemAccountHeaderBindingImpl;
import com.cyrivio.snappdance.databinding.ItemAccountOptionBindingImpl;
import com.cyrivio.snappdance.databinding.ItemBundleBindingImpl;
import com.cyrivio.snappdance.databinding.ItemBundleOfferBundleBindingImpl;
import com.cyrivio.snappdance.databinding.ItemBundleOfferFooterBindingImpl;
import com.cyrivio.snappdance.databinding.ItemFeaturedBundleBindingImpl;
import com.cyrivio.snappdance.databinding.ItemLocalTrackBindingImpl;
import com.cyrivio.snappdance.databinding.ItemPackageBindingImpl;
import com.cyrivio.snappdance.databinding.ItemPlaylistBindingImpl;
import com.cyrivio.snappdance.databinding.ItemQueueBindingImpl;
import com.cyrivio.snappdance.databinding.ItemSubcategoryAudioBindingImpl;
import com.cyrivio.snappdance.databinding.ItemSubcategoryHeaderBindingImpl;
import com.cyrivio.snappdance.databinding.ItemSubcategoryTextBindingImpl;
import com.cyrivio.snappdance.databinding.ItemSubcategoryVideoBindingImpl;
import com.cyrivio.snappdance.databinding.MiniplayerBindingImpl;
import com.cyrivio.snappdance.databinding.ToolbarBindingImpl;
import com.cyrivio.snappdance.databinding.ViewProgressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper instances hold no state of their own; every answer comes from the static tables below, so
 * any number of instances behave identically and can be shared across threads once class
 * initialization has finished.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key;
   * getDataBinder relies on 0 meaning the resource id is not one of these 47 layouts.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  /**
   * Each constant pairs with exactly one put in the static block and one case in the switch;
   * adding a layout needs a new constant, a put, a case and a tag entry in InnerLayoutIdLookup, or
   * lookups for it fall through to null or 0.
   */
  private static final int LAYOUT_DIALOGBUNDLEOFFER = 2;

  private static final int LAYOUT_DIALOGHOMEFILTER = 3;

  private static final int LAYOUT_FRAGMENTACCOUNT = 4;

  private static final int LAYOUT_FRAGMENTADDTRACKS = 5;

  private static final int LAYOUT_FRAGMENTBUNDLE = 6;

  private static final int LAYOUT_FRAGMENTBUNDLELOADTRACKS = 7;

  private static final int LAYOUT_FRAGMENTBUNDLEOFFER = 8;

  private static final int LAYOUT_FRAGMENTCATEGORY = 9;

  private static final int LAYOUT_FRAGMENTCODEVERIFICATION = 10;

  private static final int LAYOUT_FRAGMENTFORGOTPASSWORD = 11;

  private static final int LAYOUT_FRAGMENTHOME = 12;

  private static final int LAYOUT_FRAGMENTLIBRARY = 13;

  private static final int LAYOUT_FRAGMENTLOGIN = 14;

  private static final int LAYOUT_FRAGMENTLOGINHOME = 15;

  private static final int LAYOUT_FRAGMENTMYBUNDLES = 16;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONSETTINGS = 17;

  private static final int LAYOUT_FRAGMENTONBOARDING = 18;

  private static final int LAYOUT_FRAGMENTONBOARDINGPAGE = 19;

  private static final int LAYOUT_FRAGMENTPDFPREVIEW = 20;

  private static final int LAYOUT_FRAGMENTPLAYER = 21;

  private static final int LAYOUT_FRAGMENTPLAYERSETTINGS = 22;

  private static final int LAYOUT_FRAGMENTPLAYLISTDETAILS = 23;

  private static final int LAYOUT_FRAGMENTPLAYLISTS = 24;

  private static final int LAYOUT_FRAGMENTPURCHASEPREMIUM = 25;

  private static final int LAYOUT_FRAGMENTQUEUE = 26;

  private static final int LAYOUT_FRAGMENTRECENT = 27;

  private static final int LAYOUT_FRAGMENTRESETPASSWORD = 28;

  private static final int LAYOUT_FRAGMENTSETTINGS = 29;

  private static final int LAYOUT_FRAGMENTSIGNUP = 30;

  /**
   * Item layouts from here on, numbers 31 to 44, use the same tag check and construction path as
   * the screen layouts above them; nothing in this mapper treats them differently.
   */
  private static final int LAYOUT_ITEMACCOUNTHEADER = 31;

  private static final int LAYOUT_ITEMACCOUNTOPTION = 32;

  private static final int LAYOUT_ITEMBUNDLE = 33;

  private static final int LAYOUT_ITEMBUNDLEOFFERBUNDLE = 34;

  private static final int LAYOUT_ITEMBUNDLEOFFERFOOTER = 35;

  private static final int LAYOUT_ITEMFEATUREDBUNDLE = 36;

  private static final int LAYOUT_ITEMLOCALTRACK = 37;

  private static final int LAYOUT_ITEMPACKAGE = 38;

  private static final int LAYOUT_ITEMPLAYLIST = 39;

  private static final int LAYOUT_ITEMQUEUE = 40;

  private static final int LAYOUT_ITEMSUBCATEGORYAUDIO = 41;

  private static final int LAYOUT_ITEMSUBCATEGORYHEADER = 42;

  private static final int LAYOUT_ITEMSUBCATEGORYTEXT = 43;

  private static final int LAYOUT_ITEMSUBCATEGORYVIDEO = 44;

  private static final int LAYOUT_MINIPLAYER = 45;

  private static final int LAYOUT_TOOLBAR = 46;

  /**
   * The highest local number equals the table size of 47, and the numbers run without gaps, so
   * every positive value the lookup can return has a matching switch case.
   */
  private static final int LAYOUT_VIEWPROGRESS = 47;

  /**
   * Keyed by the R.layout resource integer and valued by the local number; SparseIntArray keeps
   * its keys sorted and searches them by binary search, so the order of the puts below has no
   * effect on lookups, and the capacity of 47 matches the entry count so no growth happens during
   * filling.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(47);

  static {
    // Runs once when the class is first initialized; every key is a distinct layout resource, so
    // no put overwrites an earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bundle_offer, LAYOUT_DIALOGBUNDLEOFFER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_home_filter, LAYOUT_DIALOGHOMEFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_tracks, LAYOUT_FRAGMENTADDTRACKS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bundle, LAYOUT_FRAGMENTBUNDLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bundle_load_tracks, LAYOUT_FRAGMENTBUNDLELOADTRACKS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bundle_offer, LAYOUT_FRAGMENTBUNDLEOFFER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category, LAYOUT_FRAGMENTCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_code_verification, LAYOUT_FRAGMENTCODEVERIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forgot_password, LAYOUT_FRAGMENTFORGOTPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_library, LAYOUT_FRAGMENTLIBRARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_home, LAYOUT_FRAGMENTLOGINHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_bundles, LAYOUT_FRAGMENTMYBUNDLES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_settings, LAYOUT_FRAGMENTNOTIFICATIONSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding, LAYOUT_FRAGMENTONBOARDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page, LAYOUT_FRAGMENTONBOARDINGPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pdf_preview, LAYOUT_FRAGMENTPDFPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_settings, LAYOUT_FRAGMENTPLAYERSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playlist_details, LAYOUT_FRAGMENTPLAYLISTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playlists, LAYOUT_FRAGMENTPLAYLISTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_purchase_premium, LAYOUT_FRAGMENTPURCHASEPREMIUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_queue, LAYOUT_FRAGMENTQUEUE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recent, LAYOUT_FRAGMENTRECENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_up, LAYOUT_FRAGMENTSIGNUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_account_header, LAYOUT_ITEMACCOUNTHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_account_option, LAYOUT_ITEMACCOUNTOPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bundle, LAYOUT_ITEMBUNDLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bundle_offer_bundle, LAYOUT_ITEMBUNDLEOFFERBUNDLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bundle_offer_footer, LAYOUT_ITEMBUNDLEOFFERFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_bundle, LAYOUT_ITEMFEATUREDBUNDLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_local_track, LAYOUT_ITEMLOCALTRACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_package, LAYOUT_ITEMPACKAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_playlist, LAYOUT_ITEMPLAYLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_queue, LAYOUT_ITEMQUEUE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subcategory_audio, LAYOUT_ITEMSUBCATEGORYAUDIO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subcategory_header, LAYOUT_ITEMSUBCATEGORYHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subcategory_text, LAYOUT_ITEMSUBCATEGORYTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subcategory_video, LAYOUT_ITEMSUBCATEGORYVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.miniplayer, LAYOUT_MINIPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_progress, LAYOUT_VIEWPROGRESS);
  }

  /**
   * Returns a new binding for a known layout whose root tag matches, throws for a known layout
   * with a missing or mismatched tag, and returns null for any layout this table does not hold.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Missing keys yield 0; for example R.layout.toolbar gives 46, while a layout id belonging to
    // another module gives 0 and skips straight to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results are this mapper's layouts, so the tag is read only when a binding
    // could actually be built here.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every case, so each case compares against the same
      // value without calling getTag again.
      final Object tag = view.getTag();
      // A null tag on a known layout is treated as an error rather than a miss, because returning
      // null here would let a caller silently fall back to other mappers for a view that belongs
      // to this one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch; since local numbers are exactly 1 to 47 and each has a case
      // that either returns or throws, control reaches the final return only when the lookup gave
      // 0.
      switch(localizedLayoutId) {
        // Each case compares with equals on the string literal, so the match is exact and
        // case-sensitive; a tag belonging to a different layout, or with any other suffix than the
        // one shown, throws instead of constructing a binding.
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            // Every case passes the same component and view straight to the binding constructor;
            // this method does no inflation itself, so the view must already be the inflated root
            // of the matching layout.
            return new ActivityMainBindingImpl(component, view);
          }
          // The exception message includes the received tag so a mismatch between the layout id
          // and the inflated view can be seen directly in the error.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBUNDLEOFFER: {
          if("layout/dialog_bundle_offer_0".equals(tag)) {
            return new DialogBundleOfferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bundle_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHOMEFILTER: {
          if("layout/dialog_home_filter_0".equals(tag)) {
            return new DialogHomeFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_home_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNT: {
          if("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDTRACKS: {
          if("layout/fragment_add_tracks_0".equals(tag)) {
            return new FragmentAddTracksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_tracks is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUNDLE: {
          if("layout/fragment_bundle_0".equals(tag)) {
            return new FragmentBundleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bundle is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUNDLELOADTRACKS: {
          if("layout/fragment_bundle_load_tracks_0".equals(tag)) {
            return new FragmentBundleLoadTracksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bundle_load_tracks is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUNDLEOFFER: {
          if("layout/fragment_bundle_offer_0".equals(tag)) {
            return new FragmentBundleOfferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bundle_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATEGORY: {
          if("layout/fragment_category_0".equals(tag)) {
            return new FragmentCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCODEVERIFICATION: {
          if("layout/fragment_code_verification_0".equals(tag)) {
            return new FragmentCodeVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_code_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGOTPASSWORD: {
          if("layout/fragment_forgot_password_0".equals(tag)) {
            return new FragmentForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
        }
        // Worked path: layoutId R.layout.fragment_home maps to 12, this case is chosen, the tag
        // "layout/fragment_home_0" matches, and a FragmentHomeBindingImpl is returned; any other
        // non-null tag ends in the exception below.
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIBRARY: {
          if("layout/fragment_library_0".equals(tag)) {
            return new FragmentLibraryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINHOME: {
          if("layout/fragment_login_home_0".equals(tag)) {
            return new FragmentLoginHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYBUNDLES: {
          if("layout/fragment_my_bundles_0".equals(tag)) {
            return new FragmentMyBundlesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_bundles is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONSETTINGS: {
          if("layout/fragment_notification_settings_0".equals(tag)) {
            return new FragmentNotificationSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDING: {
          if("layout/fragment_onboarding_0".equals(tag)) {
            return new FragmentOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGPAGE: {
          if("layout/fragment_onboarding_page_0".equals(tag)) {
            return new FragmentOnboardingPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPDFPREVIEW: {
          if("layout/fragment_pdf_preview_0".equals(tag)) {
            return new FragmentPdfPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pdf_preview is invalid. Received: " + tag);
        }
        // Same pattern: R.layout.fragment_player maps to 21, and only the tag
        // "layout/fragment_player_0" produces a FragmentPlayerBindingImpl.
        case  LAYOUT_FRAGMENTPLAYER: {
          if("layout/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERSETTINGS: {
          if("layout/fragment_player_settings_0".equals(tag)) {
            return new FragmentPlayerSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLISTDETAILS: {
          if("layout/fragment_playlist_details_0".equals(tag)) {
            return new FragmentPlaylistDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlist_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLISTS: {
          if("layout/fragment_playlists_0".equals(tag)) {
            return new FragmentPlaylistsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlists is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPURCHASEPREMIUM: {
          if("layout/fragment_purchase_premium_0".equals(tag)) {
            return new FragmentPurchasePremiumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_purchase_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUEUE: {
          if("layout/fragment_queue_0".equals(tag)) {
            return new FragmentQueueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_queue is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECENT: {
          if("layout/fragment_recent_0".equals(tag)) {
            return new FragmentRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETPASSWORD: {
          if("layout/fragment_reset_password_0".equals(tag)) {
            return new FragmentResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if("layout/fragment_sign_up_0".equals(tag)) {
            return new FragmentSignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_up is invalid. Received: " + tag);
        }
        // Item layouts follow the identical rule: R.layout.item_account_header maps to 31 and
        // needs the tag "layout/item_account_header_0" on the view passed in.
        case  LAYOUT_ITEMACCOUNTHEADER: {
          if("layout/item_account_header_0".equals(tag)) {
            return new ItemAccountHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_account_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACCOUNTOPTION: {
          if("layout/item_account_option_0".equals(tag)) {
            return new ItemAccountOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_account_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUNDLE: {
          if("layout/item_bundle_0".equals(tag)) {
            return new ItemBundleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bundle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUNDLEOFFERBUNDLE: {
          if("layout/item_bundle_offer_bundle_0".equals(tag)) {
            return new ItemBundleOfferBundleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bundle_offer_bundle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUNDLEOFFERFOOTER: {
          if("layout/item_bundle_offer_footer_0".equals(tag)) {
            return new ItemBundleOfferFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bundle_offer_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEATUREDBUNDLE: {
          if("layout/item_featured_bundle_0".equals(tag)) {
            return new ItemFeaturedBundleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_featured_bundle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOCALTRACK: {
          if("layout/item_local_track_0".equals(tag)) {
            return new ItemLocalTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_local_track is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPACKAGE: {
          if("layout/item_package_0".equals(tag)) {
            return new ItemPackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_package is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLAYLIST: {
          if("layout/item_playlist_0".equals(tag)) {
            return new ItemPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUEUE: {
          if("layout/item_queue_0".equals(tag)) {
            return new ItemQueueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_queue is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBCATEGORYAUDIO: {
          if("layout/item_subcategory_audio_0".equals(tag)) {
            return new ItemSubcategoryAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subcategory_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBCATEGORYHEADER: {
          if("layout/item_subcategory_header_0".equals(tag)) {
            return new ItemSubcategoryHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subcategory_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBCATEGORYTEXT: {
          if("layout/item_subcategory_text_0".equals(tag)) {
            return new ItemSubcategoryTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subcategory_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBCATEGORYVIDEO: {
          if("layout/item_subcategory_video_0".equals(tag)) {
            return new ItemSubcategoryVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subcategory_video is invalid. Received: " + tag);
        }
        // R.layout.miniplayer maps to 45; the tag string here must match the key for the same
        // layout in InnerLayoutIdLookup, or getLayoutId and this method would disagree about the
        // layout.
        case  LAYOUT_MINIPLAYER: {
          if("layout/miniplayer_0".equals(tag)) {
            return new MiniplayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for miniplayer is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
        // Last case, number 47, the highest value placed in the table, so no positive local number
        // lies beyond it.
        case  LAYOUT_VIEWPROGRESS: {
          if("layout/view_progress_0".equals(tag)) {
            return new ViewProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_progress is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id was absent from the table, letting a caller treat null as
    // "not handled by this mapper".
    return null;
  }

  /**
   * Multi-view overload: it validates inputs and the tag of the first view but has no per-layout
   * cases, so it never constructs a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps the views[0] access
    // below from failing with an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload; a result of 0 skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first view carries no tag throws here, just as the single-view
        // overload does.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that gets past the tag check still ends here, so this overload returns null for
    // each input that does not throw.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: a tag string maps back to its R.layout resource id,
   * with 0 meaning "unknown tag".
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning 0 early keeps null out of the HashMap lookup and gives the same answer a caller
    // gets for any unrecognised tag.
    if (tag == null) {
      return 0;
    }
    // For example "layout/miniplayer_0" yields R.layout.miniplayer, while a tag with any other
    // spelling yields null from the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing, since unboxing a null Integer would throw a
    // NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id to its name: 0 gives "_all", 1 gives "viewModel", and any other id
   * gives null because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list on each call, so a caller may modify the returned list without affecting
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created per call; this mapper keeps no reference to it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table lives in its own nested class, so the JVM initializes it only when
   * convertBrIdToString first touches sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 matches the two entries; the key 0 is reserved for "_all", and variable ids begin
     * at 1.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Keys are the integer ids callers pass to convertBrIdToString, and each value is the name
      // returned for that id.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Holds the tag-to-resource table for getLayoutId; like InnerBrLookup it is initialized on first
   * use, and each key must equal, character for character, the tag literal checked in the matching
   * getDataBinder case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 47 rounds up to a table of 64 buckets with a resize threshold of 48
     * at the default load factor of 0.75, so all 47 entries fit without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(47);

    static {
      // Every entry pairs a tag ending in "_0" with the resource id used as a key in
      // INTERNAL_LAYOUT_ID_LOOKUP, so a tag found here always leads to a case in getDataBinder.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/dialog_bundle_offer_0", R.layout.dialog_bundle_offer);
      sKeys.put("layout/dialog_home_filter_0", R.layout.dialog_home_filter);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_add_tracks_0", R.layout.fragment_add_tracks);
      sKeys.put("layout/fragment_bundle_0", R.layout.fragment_bundle);
      sKeys.put("layout/fragment_bundle_load_tracks_0", R.layout.fragment_bundle_load_tracks);
      sKeys.put("layout/fragment_bundle_offer_0", R.layout.fragment_bundle_offer);
      sKeys.put("layout/fragment_category_0", R.layout.fragment_category);
      sKeys.put("layout/fragment_code_verification_0", R.layout.fragment_code_verification);
      sKeys.put("layout/fragment_forgot_password_0", R.layout.fragment_forgot_password);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_library_0", R.layout.fragment_library);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_login_home_0", R.layout.fragment_login_home);
      sKeys.put("layout/fragment_my_bundles_0", R.layout.fragment_my_bundles);
      sKeys.put("layout/fragment_notification_settings_0", R.layout.fragment_notification_settings);
      sKeys.put("layout/fragment_onboarding_0", R.layout.fragment_onboarding);
      sKeys.put("layout/fragment_onboarding_page_0", R.layout.fragment_onboarding_page);
      sKeys.put("layout/fragment_pdf_preview_0", R.layout.fragment_pdf_preview);
      sKeys.put("layout/fragment_player_0", R.layout.fragment_player);
      sKeys.put("layout/fragment_player_settings_0", R.layout.fragment_player_settings);
      sKeys.put("layout/fragment_playlist_details_0", R.layout.fragment_playlist_details);
      sKeys.put("layout/fragment_playlists_0", R.layout.fragment_playlists);
      sKeys.put("layout/fragment_purchase_premium_0", R.layout.fragment_purchase_premium);
      sKeys.put("layout/fragment_queue_0", R.layout.fragment_queue);
      sKeys.put("layout/fragment_recent_0", R.layout.fragment_recent);
      sKeys.put("layout/fragment_reset_password_0", R.layout.fragment_reset_password);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_sign_up_0", R.layout.fragment_sign_up);
      sKeys.put("layout/item_account_header_0", R.layout.item_account_header);
      sKeys.put("layout/item_account_option_0", R.layout.item_account_option);
      sKeys.put("layout/item_bundle_0", R.layout.item_bundle);
      sKeys.put("layout/item_bundle_offer_bundle_0", R.layout.item_bundle_offer_bundle);
      sKeys.put("layout/item_bundle_offer_footer_0", R.layout.item_bundle_offer_footer);
      sKeys.put("layout/item_featured_bundle_0", R.layout.item_featured_bundle);
      sKeys.put("layout/item_local_track_0", R.layout.item_local_track);
      sKeys.put("layout/item_package_0", R.layout.item_package);
      sKeys.put("layout/item_playlist_0", R.layout.item_playlist);
      sKeys.put("layout/item_queue_0", R.layout.item_queue);
      sKeys.put("layout/item_subcategory_audio_0", R.layout.item_subcategory_audio);
      sKeys.put("layout/item_subcategory_header_0", R.layout.item_subcategory_header);
      sKeys.put("layout/item_subcategory_text_0", R.layout.item_subcategory_text);
      sKeys.put("layout/item_subcategory_video_0", R.layout.item_subcategory_video);
      sKeys.put("layout/miniplayer_0", R.layout.miniplayer);
      sKeys.put("layout/toolbar_0", R.layout.toolbar);
      // Last of the 47 entries; adding a layout elsewhere without a line here leaves getLayoutId
      // returning 0 for its tag.
      sKeys.put("layout/view_progress_0", R.layout.view_progress);
    }
  }
}
