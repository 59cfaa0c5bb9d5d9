/*
 * Wraps a list of camera view models as one object; the list is stored and returned as given, not
 * copied.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import java.util.List;

public class CamerasGroup {
        List<CameraViewModel> cams;

        public CamerasGroup(List<CameraViewModel> cams) {
            this.cams = cams;
        }

        public List<CameraViewModel> getCams() {
            return cams;
        }
    }
