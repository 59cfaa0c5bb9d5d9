/*
 * Turns a domain sensor record into display-ready fields and carries them between Android
 * components as a Parcelable. fromVO walks the sensor's measures and formats each value through
 * getValueForMeasure and its number helpers. It picks icons from the ListIcons table through
 * getImageForSensor and getImageForMeasure, derives the status and time text, looks up resume and
 * detail templates by usage, and groups operations with getOperations. The Parcel constructor and
 * writeToParcel must keep the same field order. sameMeasuresList and changeDataSensor compare a
 * freshly built model against this one to decide whether the shown sensor needs updating.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.LabelVO;
import com.lanvato.apps.hogar.domain.model.MeasureInfoVO;
import com.lanvato.apps.hogar.domain.model.OperationVO;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.utils.ListIcons;
import com.lanvato.apps.hogar.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SensorViewModel implements Parcelable {

    /**
     * Used by the Android framework to rebuild instances from a Parcel through the Parcel
     * constructor, and to size typed arrays.
     */
    public static final Creator<SensorViewModel> CREATOR =
            new Creator<SensorViewModel>() {
                @Override
                public SensorViewModel createFromParcel(Parcel source) {
                    return new SensorViewModel(source);
                }

                @Override
                public SensorViewModel[] newArray(int size) {
                    return new SensorViewModel[size];
                }
            };
    private static final String TAG = "SensorViewModel";
    /**
     * Operation names that getOperations and getTypeOfOperation treat as an on/off pair.
     */
    private static final String SWITCH_ON = "SwitchOn";
    private static final String SWITCH_OFF = "SwitchOff";
    String usage;
    String id = "";
    String title = "";
    /**
     * Display text of the main measure, with its unit appended only when the raw value is numeric.
     */
    String status = "";
    /**
     * Raw, unformatted value of the main measure; isActive compares it with "True" and
     * getImageForSensor builds door and window icon keys from it.
     */
    String value = "";
    /**
     * Resource id taken from the ListIcons table, or the R.string question-circle fallback when no
     * icon matches.
     */
    int image;
    String time = "";
    String type = "";
    String subType;
    String warningMensage = "";
    /**
     * Only measures with a non-blank value; allMeasuresList keeps every measure, and blank ones
     * carry an empty display value.
     */
    List<MeasuresViewModel> measuresList;
    List<MeasuresViewModel> allMeasuresList;
    List<ActionsViewModel> actionsList;
    boolean showShare = true;
    boolean showDetail = true;
    boolean zombie = false;
    boolean dead = false;
    /**
     * Labels of the main measure, left null when fromVO finds no main measure with a value.
     */
    LabelVO labels;
    boolean typeprogram=true;
    String resumeTemplate;
    String detailTemplate;
    private String warningIcon = "";
    SensorVO sensorVO;

    public SensorViewModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method but not the other misaligns every later read.
     */
    protected SensorViewModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        status = in.readString();
        value = in.readString();
        image = in.readInt();
        time = in.readString();
        type = in.readString();
        subType = in.readString();
        warningMensage = in.readString();
        measuresList = in.createTypedArrayList(MeasuresViewModel.CREATOR);
        allMeasuresList = in.createTypedArrayList(MeasuresViewModel.CREATOR);
        actionsList = in.createTypedArrayList(ActionsViewModel.CREATOR);
        warningIcon = in.readString();
        showShare = in.readByte() != 0;
        showDetail = in.readByte() != 0;
        zombie = in.readByte() != 0;
        dead = in.readByte() != 0;
        labels = in.readParcelable(LabelVO.class.getClassLoader());
        resumeTemplate = in.readString();
        detailTemplate = in.readString();
        sensorVO = in.readParcelable(SensorVO.class.getClassLoader());
        usage = in.readString();
    }

    /**
     * Null measure or action lists are replaced with empty LinkedLists, so instances built here
     * always return non-null lists from the getters.
     */
    public SensorViewModel(String id, String title, String status, String value, String time, int image, String type, String subType, List<MeasuresViewModel> measures, List<MeasuresViewModel> allMeasuresList, List<ActionsViewModel> actions, boolean zombie, boolean dead, LabelVO labels, String resumeTemplate, String detailTemplate, String usage, SensorVO sensorVO) {
        this.id = id;
        this.title = title;
        this.status = status;
        this.value = value;
        this.time = time;
        this.image = image;
        this.type = type;
        this.subType = subType;
        this.measuresList = measures == null ? new LinkedList<>() : measures;
        this.allMeasuresList = allMeasuresList == null ? new LinkedList<>() : allMeasuresList;
        this.actionsList = actions == null ? new LinkedList<>() : actions;
        this.zombie = zombie;
        this.dead = dead;
        this.labels = labels;
        this.resumeTemplate = resumeTemplate;
        this.detailTemplate = detailTemplate;
        this.usage = usage;
        this.sensorVO = sensorVO;
    }

    /**
     * Builds the model in one pass over the measures. The main-status measure's date sets the time
     * text even when its value is blank, and if several measures are main status the last date
     * wins. Each later qualifying measure (main status or named Channel.Dial) with a non-blank
     * value replaces the earlier mainMeasure, raw value and labels.
     */
    public static SensorViewModel fromVO(SensorVO sensorVO, Map<String, SensorTemplateVO> sensorTemplate, Context context) {
        String value = "";
        String id, title, status, time;
        int image;
        String type, subtype;
        LabelVO labelsMainStatus = null;
        List<MeasuresViewModel> listmeasures;
        List<MeasuresViewModel> allListmeasures;
        List<ActionsViewModel> listactions;
        long mivodate;
        String resTemplate = "", detTemplate = "";
        MeasuresViewModel mainMeasure = null;
        boolean typeofvalue=false;

        id = sensorVO.getId();

        title = sensorVO.getAlias();

        // Zero means no main-status date was seen and leads to an empty time string.
        mivodate = 0;
        listmeasures = new ArrayList<>();
        allListmeasures = new ArrayList<>();
        for (MeasureInfoVO mivo : sensorVO.getMeasures()) {
            if (mivo.isMainStatus()) {
                mivodate = mivo.getDate();
            }
            String valueMeasure="";
            // Blank values are left out of listmeasures but still reach allListmeasures, with
            // valueMeasure still empty.
            if (!mivo.getValue().trim().equals("")) {
                //Channel.Dial también se toma como medida principal
                if (mivo.isMainStatus() || ( mivo.getName()!=null &&
                        mivo.getName().equalsIgnoreCase("Channel.Dial"))) {
                    mainMeasure = new MeasuresViewModel(mivo.getName(), Utils.toLowerCase(mivo.getLabel()), context.getString(getImageForMeasure(mivo.getName(), mivo.getValue())), getValueForMeasure(mivo.getKind(), mivo.getValue(), mivo.getUom(), mivo.getLabels()), getUnityForMeasure(mivo.getUom()), true, mivo.getLabels(), mivo.getRange());
                    value = mivo.getValue();
                    labelsMainStatus = mivo.getLabels();
                    // Decides whether the status gets a unit: kind "integer", value "21.6", uom
                    // "W" gives status "22 W", while a text value such as "Open" shows only its
                    // label.
                    if (Utils.isNumeric(mivo.getValue()))
                        typeofvalue = true;
                    else
                        typeofvalue = false;
                }
                // LocalnetMap measures keep their raw value instead of the formatted or labelled
                // one.
                if(!sensorVO.getType().equalsIgnoreCase("LocalnetMap"))
                     valueMeasure = getValueForMeasure(mivo.getKind(), mivo.getValue(), mivo.getUom(), mivo.getLabels());
                else
                    valueMeasure = mivo.getValue();
                listmeasures.add(new MeasuresViewModel(mivo.getName(), Utils.toLowerCase(mivo.getLabel()), context.getString(getImageForMeasure(mivo.getName(), mivo.getValue())), valueMeasure, getUnityForMeasure(mivo.getUom()), mivo.isMainStatus(), mivo.getLabels(), mivo.getRange()));
            }
            allListmeasures.add(new MeasuresViewModel(mivo.getName(), Utils.toLowerCase(mivo.getLabel()), context.getString(getImageForMeasure(mivo.getName(), mivo.getValue())), valueMeasure, getUnityForMeasure(mivo.getUom()), mivo.isMainStatus(), mivo.getLabels(), mivo.getRange()));
        }
        if (mivodate == 0) {
            time = "";
        } else {
            time = Utils.formatDateEventsAndMessages(mivodate, context);
        }

        if (mainMeasure == null) {
            status = "";
        } else {
            if(typeofvalue) {
                status = mainMeasure.getValue() + " " + mainMeasure.getUnit();
            }else
                status = mainMeasure.getValue();
        }
        type = sensorVO.getType();
        subtype = sensorVO.getSubtype();
        // Uses the raw main value, so a DoorWindowOpen sensor with value "True" looks up the key
        // DoorWindowOpen_True.
        image = getImageForSensor(subtype,value);

        // Templates are keyed by the sensor's usage; with no map or no matching entry both
        // templates stay empty strings.
        if (sensorTemplate != null) {
            SensorTemplateVO desired = getTemplateForSensor(sensorVO, sensorTemplate);
            if (desired != null) {
                resTemplate = desired.getResume();
                detTemplate = desired.getDetail();
            }
        }
        listactions = getOperations(sensorVO.getOperations());

        return new SensorViewModel(id, title, status, value, time, image, type, sensorVO.getSubtype(), listmeasures, allListmeasures, listactions, sensorVO.isZombie(), sensorVO.isDead(), labelsMainStatus, resTemplate, detTemplate, sensorVO.getUsage(), sensorVO);

    }


    /**
     * Numeric values are reformatted by kind. Non-numeric values are blanked for the json unit,
     * mapped through labels when labels exist, and otherwise returned unchanged.
     */
    public static String getValueForMeasure(String kind, String mValue, String uom, LabelVO labels) {
        String value = mValue;
        if (Utils.isNumeric(mValue)) {
            value = getValueFromUnity(kind, mValue);
        } else if ("json".equals(uom)) {
            value = "";
        } else if (labels != null) {
            value = labels.getLabel(mValue);
        }
        return value;
    }

    /**
     * Unknown kinds return the value unchanged. For example, "integer" with "21.6" rounds to "22",
     * and "percentage" with "49.5" adds 0.5 and truncates to "50".
     */
    private static String getValueFromUnity(String kind, String initialValue) {
        String value = initialValue;

        try {
            switch (kind) {
                case "integer":
                    value = String.valueOf((int) Math.round(Double.parseDouble(initialValue)));
                    break;
                case "float":

                    value = getFloat(initialValue);
                    break;
                case "double":

                    value = getDouble(initialValue);
                    break;
                case "percentage":
                    value = "" + ((int) (Double.parseDouble(initialValue) + 0.5));
            }
        } catch (ParseException e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
        return value;

    }

    /**
     * Formats with one decimal in the default locale, so "3.14159" becomes "3.1" or "3,1". The
     * zero result written with a comma separator, "0,0", is shortened to "0".
     */
    private static String getFloat(String initialValue) throws ParseException {
        String value;
        value = String.format("%.1f", Double.parseDouble(initialValue));
        if (value.equals("0,0")) {
            value = "0";
        }
        return value;
    }

    /**
     * Formats with two decimals and then drops one trailing zero: "3.10" gives "3.1" and "3.14"
     * stays. The zero result written with a comma separator, "0,00", becomes "0".
     */
    private static String getDouble(String initialValue) throws ParseException {
        String value;
        value = String.format("%.2f", Double.parseDouble(initialValue));
        if (value.equals("0,00")) {
            value = "0";
        } else {
            if (value.substring(value.length() - 1).equals("0")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }


    /**
     * Returns null when no template is registered for the sensor's usage.
     */
    private static SensorTemplateVO getTemplateForSensor(SensorVO sensorVO, Map<String, SensorTemplateVO> sensorTemplate) {
        return sensorTemplate.containsKey(sensorVO.getUsage()) ? sensorTemplate.get(sensorVO.getUsage()) : null;
    }

    /**
     * Only DoorWindowOpen sensors add the value to the key, e.g. DoorWindowOpen_False. A missing
     * key makes get return null, and unboxing that into int throws NullPointerException; the catch
     * turns this into the question-circle fallback.
     */
    public static int getImageForSensor(String subType, String value) {
        int imageID;
        String sufix = subType;
        if ("DoorWindowOpen".equals(subType)) {
            sufix = subType + "_" + value;
        }

        ListIcons li = new ListIcons();
        try {
            imageID = li.geticonList().get(sufix);
        } catch (NullPointerException e) {
            imageID = R.string.ho_question_circle;
        }

        return imageID;
    }

    /**
     * The key starts from the text after the first '.' of the name. Numeric values use it alone.
     * DoorWindowAlert and DoorWindowStatus append the value, so name X.DoorWindowStatus with
     * "Open" gives DoorWindowStatus_Open. EquipmentStatus names use the full name, and every other
     * name appends "_defaults". The name must contain a '.', because substring(0, -1) throws
     * otherwise. Missing keys fall back to the gauge icon.
     */
    public static int getImageForMeasure(String name, String value) {
        int imageID;
        String sufix = name.substring(name.indexOf('.') + 1, name.length());
        String prefix = name.substring(0, name.indexOf('.'));

        if (Utils.isNumeric(value)) {
            sufix = name.substring(name.indexOf('.') + 1, name.length());
        } else if ("DoorWindowAlert".equals(sufix) || "DoorWindowStatus".equals(sufix)) {
            sufix = name.substring(name.indexOf('.') + 1, name.length()) + "_" + value;
        } else if ("EquipmentStatus".equals(prefix)) {
            sufix = name;
        } else {
            sufix = name.substring(name.indexOf('.') + 1, name.length()) + "_defaults";
        }


        ListIcons li = new ListIcons();
        try {
            imageID = li.geticonList().get(sufix);
        } catch (NullPointerException e) {
            imageID = R.string.ho_fd_gauge;
        }
        return imageID;

    }

    /**
     * Null and the non-physical units String, On, Open and json map to an empty unit, and any
     * other unit is shown as given. The null check comes first because switching on a null string
     * throws.
     */
    public static String getUnityForMeasure(String uom) {
        String unity;
        if (uom == null) {
            unity = "";
        } else {
            switch (uom) {
                case "String":
                    unity = "";
                    break;
                case "On":
                    unity = "";
                    break;
                case "Open":
                    unity = "";
                    break;
                case "json":
                    unity = "";
                    break;
                default:
                    unity = uom;
            }
        }
        return unity;
    }

    /**
     * When both SwitchOn and SwitchOff exist, they are merged into one type-1 toggle action placed
     * first, followed by the other operations in their order. If only one of the two exists, it
     * becomes a plain type-2 action in its original place. If a switch name appears twice, the
     * last occurrence is the one paired.
     */
    public static List<ActionsViewModel> getOperations(List<OperationVO> listoperations) {
        List<ActionsViewModel> aux = new ArrayList<>();
        boolean hasSwitchOn = false, hasSwitchOff = false;
        OperationVO switchON = null, switchOFF = null;
        for (OperationVO opt : listoperations) {
            if (SWITCH_ON.equals(opt.getName())) {
                hasSwitchOn = true;
                switchON = opt;
            }
            if (SWITCH_OFF.equals(opt.getName())) {
                hasSwitchOff = true;
                switchOFF = opt;
            }
        }
        if (hasSwitchOn && hasSwitchOff) {
            aux.add(new ActionsViewModel(switchON.getName(),
                    switchON.getLabel(),
                    switchON.getDescription(),
                    switchOFF.getName(),
                    switchOFF.getLabel(),
                    switchOFF.getDescription(),
                    1));
            for (OperationVO opt : listoperations) {
                if (!SWITCH_ON.equals(opt.getName())
                        && !SWITCH_OFF.equals(opt.getName())) {
                    aux.add(new ActionsViewModel(opt.getName(), opt.getLabel(), opt.getDescription(), getTypeOfOperation(opt.getName())));
                }
            }
        } else {
            for (OperationVO opt : listoperations) {
                if (SWITCH_ON.equals(opt.getName())
                        || SWITCH_OFF.equals(opt.getName())) {
                    aux.add(new ActionsViewModel(opt.getName(), opt.getLabel(), opt.getDescription(), 2));
                } else {
                    aux.add(new ActionsViewModel(opt.getName(), opt.getLabel(), opt.getDescription(), getTypeOfOperation(opt.getName())));

                }

            }
        }
        return aux;
    }

    /**
     * SwitchOn and SwitchOff give 1, while ResetEnergy and every other name give 2. A null name
     * throws, because a switch on a String dereferences it.
     */
    public static int getTypeOfOperation(String name) {
        int type;
        switch (name) {
            case SWITCH_OFF:
            case SWITCH_ON:
                type = 1;
                break;
            case "ResetEnergy":
            default:
                type = 2;
        }
        return type;
    }

    /**
     * Returns the index of the first model whose id equals sensorID, or -1 when none does.
     */
    public static int getPositionSensorViewModel(String sensorID, List<SensorViewModel> sensorVOs) {
        int position = -1;
        for (int i = 0; i < sensorVOs.size(); i++) {
            if (sensorID.equals(sensorVOs.get(i).getId())) {
                position = i;
                break;
            }

        }
        return position;
    }

    /**
     * Checks the raw main value, not the formatted status text.
     */
    public boolean isActive() {
        return "True".equals(getValue());
    }

    public boolean isDead() {
        return dead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        // A null title is returned as an empty string.
        return title == null ? "" : title;

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MeasuresViewModel> getMeasuresList() {
        return measuresList;
    }

    public List<MeasuresViewModel> getAllMeasuresList() {
        return allMeasuresList;
    }

    public List<ActionsViewModel> getActionsList() {
        return actionsList;
    }

    public boolean isZombie() {
        return zombie;
    }

    public String getResumeTemplate() {
        return resumeTemplate;
    }

    public void setResumeTemplate(String resumeTemplate) {
        this.resumeTemplate = resumeTemplate;

    }

    public String getSubType() {
        return subType;
    }

    public String getDetailTemplate() {
        return detailTemplate;
    }

    public void setDetailTemplate(String detailTemplate) {
        this.detailTemplate = detailTemplate;
    }

    public LabelVO getLabels() {
        return labels;
    }

    public String getUsage() {
        return usage;
    }

    public SensorVO getSensorVO() {
        return sensorVO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the contract that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.status);
        dest.writeString(this.value);
        dest.writeInt(this.image);
        dest.writeString(this.time);
        dest.writeString(this.type);
        dest.writeString(this.subType);
        dest.writeString(this.warningMensage);
        dest.writeTypedList(this.measuresList);
        dest.writeTypedList(this.allMeasuresList);
        dest.writeTypedList(this.actionsList);
        dest.writeString(this.warningIcon);
        dest.writeByte(this.showShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showDetail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.zombie ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dead ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.labels, flags);
        dest.writeString(this.resumeTemplate);
        dest.writeString(this.detailTemplate);
        dest.writeParcelable(sensorVO, flags);
        dest.writeString(usage);
    }

    /**
     * Compares display values position by position over the argument's list. An argument list
     * longer than this one counts as changed. An empty argument list counts as the same.
     */
    public boolean sameMeasuresList(SensorViewModel sensorViewModel) {
        boolean isSame = true;

        MeasuresViewModel measuresViewModel;
        MeasuresViewModel oldMeasuresViewModel;
        // Guards the loop below, which indexes this list at the argument's positions.
        if (sensorViewModel.getAllMeasuresList().size() > this.getAllMeasuresList().size()) {
            return false;
        }
        for (int i = 0; i < sensorViewModel.getAllMeasuresList().size(); i++) {
            measuresViewModel = sensorViewModel.getAllMeasuresList().get(i);
            oldMeasuresViewModel = this.getAllMeasuresList().get(i);
            if (!measuresViewModel.getValue().equals(oldMeasuresViewModel.getValue())) {
                isSame = false;
                break;
            }
        }

        return isSame;
    }




    /**
     * Returns true when the given model should replace this one. Thermostat and fridge detail
     * templates always count as changed; otherwise a difference in raw value, time text or measure
     * values does.
     */
    public boolean changeDataSensor(SensorViewModel sensor){
        return "thermostat".equals(sensor.getDetailTemplate())||
                "fridge".equals(sensor.getDetailTemplate())||
                !(sensor.getValue().equals(this.getValue()))||
                !(sensor.getTime().equals(this.getTime()))||
                !(sameMeasuresList(sensor));
    }

}
