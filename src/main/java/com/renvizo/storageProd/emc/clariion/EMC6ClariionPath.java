/*
 * Path record that adds HBA/SP pair and HLU/ALU pair text fields to EMC6Path, with plain
 * accessors.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPath;
import com.renvizo.storageProd.emc.EMC6Path;

public class EMC6ClariionPath
        extends EMC6Path
        implements EMCClariionPath {
  private String hbaSPPair;
  private String hluAluPair;
  
  public String getHbaSPPair() {
    return hbaSPPair;
  }
  
  public void setHbaSPPair(String hbaSPPair) {
    this.hbaSPPair = hbaSPPair;
  }
  
  public String getHluAluPair() {
    return hluAluPair;
  }
  
  public void setHluAluPair(String hluAluPair) {
    this.hluAluPair = hluAluPair;
  }
  
  /**
   * The override has an empty body, so calling it derives nothing from the stored pairs.
   */
  @Override
  public void parseLogicalValues() {
  }
}
