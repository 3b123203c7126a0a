package ru.weldalix.metainfo.server;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stand-in of the host platform: a stored security group.
 */
@Entity
@Table(name = "tbl_sec_group")
public class SecurityGroup
{
    @Id
    @Column(name = "code")
    private String code;

    @Column(name = "title")
    private String title;

    public String getCode()
    {
        return code;
    }

    public String getTitle()
    {
        return title;
    }
}
