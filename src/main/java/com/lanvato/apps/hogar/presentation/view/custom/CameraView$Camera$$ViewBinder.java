/*
 * Binds each child view of a camera layout to the matching public field of a CameraView.Camera
 * holder and later clears those fields. bind looks up every view by resource id and casts it to
 * its field's type. unbind sets the same fields to null, so the holder stops referring to the
 * views.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class CameraView$Camera$$ViewBinder<T extends CameraView.Camera> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, the view is found in source by id and cast to the field's declared type. The
   * quoted description names the field in the error ButterKnife raises when a required view is
   * absent. Any missing id therefore stops the binding partway, leaving later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cam_name, "field 'camName'");
    target.camName = finder.castView(view, R.id.cam_name, "field 'camName'");
    view = finder.findRequiredView(source, R.id.edit_alias, "field 'editAlias'");
    target.editAlias = finder.castView(view, R.id.edit_alias, "field 'editAlias'");
    view = finder.findRequiredView(source, R.id.problemsConexionCamara, "field 'problemsConexionCamara'");
    target.problemsConexionCamara = finder.castView(view, R.id.problemsConexionCamara, "field 'problemsConexionCamara'");
    view = finder.findRequiredView(source, R.id.problemsConexionCross, "field 'problemsConexionCross'");
    target.problemsConexionCross = finder.castView(view, R.id.problemsConexionCross, "field 'problemsConexionCross'");
    view = finder.findRequiredView(source, R.id.layoutPlayer, "field 'layoutPlayer'");
    target.layoutPlayer = finder.castView(view, R.id.layoutPlayer, "field 'layoutPlayer'");
    view = finder.findRequiredView(source, R.id.btn_pause_mascotas_cam, "field 'btnPlay'");
    target.btnPlay = finder.castView(view, R.id.btn_pause_mascotas_cam, "field 'btnPlay'");
    view = finder.findRequiredView(source, R.id.containerMediaController, "field 'containerMediaController'");
    target.containerMediaController = finder.castView(view, R.id.containerMediaController, "field 'containerMediaController'");
    // The record-video toggle field lyGrabarVideo takes the view with id current_time. CameraView
    // attaches its record click listener to that view.
    view = finder.findRequiredView(source, R.id.current_time, "field 'lyGrabarVideo'");
    target.lyGrabarVideo = finder.castView(view, R.id.current_time, "field 'lyGrabarVideo'");
    view = finder.findRequiredView(source, R.id.alertCameraDisconect, "field 'alertCameraDisconect'");
    target.alertCameraDisconect = finder.castView(view, R.id.alertCameraDisconect, "field 'alertCameraDisconect'");
    view = finder.findRequiredView(source, R.id.alertCameraDisconectIcon, "field 'alerDisconectIcon'");
    target.alerDisconectIcon = finder.castView(view, R.id.alertCameraDisconectIcon, "field 'alerDisconectIcon'");
    view = finder.findRequiredView(source, R.id.alertCameraDisconectText, "field 'alerDisconectText'");
    target.alerDisconectText = finder.castView(view, R.id.alertCameraDisconectText, "field 'alerDisconectText'");
    view = finder.findRequiredView(source, R.id.camera_selector, "field 'cameraSelector'");
    target.cameraSelector = finder.castView(view, R.id.camera_selector, "field 'cameraSelector'");
    view = finder.findRequiredView(source, R.id.btn_grabar_video, "field 'btnGrabarVideo'");
    target.btnGrabarVideo = finder.castView(view, R.id.btn_grabar_video, "field 'btnGrabarVideo'");
    view = finder.findRequiredView(source, R.id.txt_grabar_video, "field 'txtGrabarVideo'");
    target.txtGrabarVideo = finder.castView(view, R.id.txt_grabar_video, "field 'txtGrabarVideo'");
    view = finder.findRequiredView(source, R.id.btn_grabar_audio, "field 'btnGrabarAudio'");
    target.btnGrabarAudio = finder.castView(view, R.id.btn_grabar_audio, "field 'btnGrabarAudio'");
    // No cast is needed here, because btnFullScreen is declared as a plain View.
    view = finder.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen'");
    target.btnFullScreen = view;
    view = finder.findRequiredView(source, R.id.txt_grabar_audio, "field 'txtGrabarAudio'");
    target.txtGrabarAudio = finder.castView(view, R.id.txt_grabar_audio, "field 'txtGrabarAudio'");
    view = finder.findRequiredView(source, R.id.img_grabar_audio, "field 'imgGrabarAudio'");
    target.imgGrabarAudio = finder.castView(view, R.id.img_grabar_audio, "field 'imgGrabarAudio'");
    view = finder.findRequiredView(source, R.id.icon_cam, "field 'iconCam'");
    target.iconCam = finder.castView(view, R.id.icon_cam, "field 'iconCam'");
    view = finder.findRequiredView(source, R.id.progressBarLoadCamera, "field 'progressBarLoadCamera'");
    target.progressBarLoadCamera = finder.castView(view, R.id.progressBarLoadCamera, "field 'progressBarLoadCamera'");
    view = finder.findRequiredView(source, R.id.textErrorLoadCamera, "field 'textErrorLoadCamera'");
    target.textErrorLoadCamera = finder.castView(view, R.id.textErrorLoadCamera, "field 'textErrorLoadCamera'");
    view = finder.findRequiredView(source, R.id.imageViewBgCamera, "field 'imageViewBgCamera'");
    target.imageViewBgCamera = finder.castView(view, R.id.imageViewBgCamera, "field 'imageViewBgCamera'");
    // The ExoPlayer view field comes from the id videoView. CameraView hands its player to this
    // view.
    view = finder.findRequiredView(source, R.id.videoView, "field 'simpleExoPlayerView'");
    target.simpleExoPlayerView = finder.castView(view, R.id.videoView, "field 'simpleExoPlayerView'");
  }

  /**
   * Clears every field that bind set, the same 23 fields. It releases no listeners or players;
   * CameraView handles those itself.
   */
  @Override public void unbind(T target) {
    target.camName = null;
    target.editAlias = null;
    target.problemsConexionCamara = null;
    target.problemsConexionCross = null;
    target.layoutPlayer = null;
    target.btnPlay = null;
    target.containerMediaController = null;
    target.lyGrabarVideo = null;
    target.alertCameraDisconect = null;
    target.alerDisconectIcon = null;
    target.alerDisconectText = null;
    target.cameraSelector = null;
    target.btnGrabarVideo = null;
    target.txtGrabarVideo = null;
    target.btnGrabarAudio = null;
    target.btnFullScreen = null;
    target.txtGrabarAudio = null;
    target.imgGrabarAudio = null;
    target.iconCam = null;
    target.progressBarLoadCamera = null;
    target.textErrorLoadCamera = null;
    target.imageViewBgCamera = null;
    target.simpleExoPlayerView = null;
  }
}
