package com.beltanor.cooper.utils;

import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.UserProfile;
import com.google.gson.internal.LinkedTreeMap;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramUtils {

    /**
     * Finds the kind of the main (non-personal) profile for the current program.
     * @return the main profile type, or an empty string if none is found
     */
    public static String getMainProfileType() {
        String userRole = "";

        if (InstanceSingleton.getInstance().getUserProfiles() != null) {
            // With fewer than three profiles the first non-personal one in list order is the main
            // profile; if every profile is personal the result is empty.
            if (InstanceSingleton.getInstance().getUserProfiles().size() < 3) {
                for (UserProfile userProfile : InstanceSingleton.getInstance().getUserProfiles()) {
                    if (!userProfile.getKind().equals(Role.PERSONAL.getRole())) {
                        userRole = userProfile.getKind();
                        break;
                    }
                }
            } else {
                // With three or more profiles, or no profiles at all, the main profile comes from
                // the per-program list saved by setMainProfileTypeForProgram.
                if (Hawk.contains("programMainProfile")) {
                    //get main profiles stored for each program
                    List<Map<String, Object>> mainProfileList = Hawk.get("programMainProfile");
                    for (int i = 0; i < mainProfileList.size(); i++) {
                        if (mainProfileList.get(i).containsKey(InstanceSingleton.getInstance().getProgramId())) {
                            // The presence check and the lookup both use getProgramId from the
                            // instance, so the mapping read is the one that was found.
                            LinkedTreeMap<String, Object> mapping = (LinkedTreeMap<String, Object>) mainProfileList.get(i).get(InstanceSingleton.getInstance().getProgramId());
                            // The value was stored as a UserProfile and is read back as a Gson
                            // LinkedTreeMap, so only its "kind" field is read.
                            userRole = mapping.get("kind").toString();
                            break;
                        }
                    }
                }
            }
        } else {
            if (Hawk.contains("programMainProfile")) {
                //get main profiles stored for each program
                List<Map<String, Object>> mainProfileList = Hawk.get("programMainProfile");
                for (int i = 0; i < mainProfileList.size(); i++) {
                    if (mainProfileList.get(i).containsKey(InstanceSingleton.getInstance().getProgramId())) {
                        LinkedTreeMap<String, Object> mapping = (LinkedTreeMap<String, Object>) mainProfileList.get(i).get(InstanceSingleton.getInstance().getProgramId());
                        userRole = mapping.get("kind").toString();
                        break;
                    }
                }
            }
        }
        return userRole;
    }

    /**
     * Overwrites "programMeMap" with a map holding only this program, dropping earlier entries.
     */
    public static void setMainProfileTypeForProgram(InstanceSingleton s, int programId) {
        Map<Integer, InstanceSingleton> map = new HashMap<>();
        map.put(programId, s);
        Hawk.put("programMeMap", map);

        for (UserProfile userProfile : s.getUserProfiles()) {
            if (!userProfile.getKind().equals(Role.PERSONAL.getRole())) {
                // One mapping is added for each non-personal profile, so the list can hold
                // duplicate or repeated program ids over several calls; lookups take the first
                // match.
                Map<Integer, UserProfile> mainProfileMapping = new HashMap<>();
                mainProfileMapping.put(programId, userProfile);

                //push each main profile mapping to the list
                LocalDataSingleton.getInstance().getProgramProfileMapList().add(mainProfileMapping);
                //save main profile for each program
                Hawk.put("programMainProfile", LocalDataSingleton.getInstance().getProgramProfileMapList());
            }
        }
    }
}
