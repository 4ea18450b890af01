package cc.sylerel.framework.bean;

/** The game role a purchase is made for; nothing in the game reports one yet. */
public class AkRoleParam {
}
